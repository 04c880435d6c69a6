/*
 * Runs a point-and-click escape game from a single app class. p_OnCreate sets everything up,
 * p_OnUpdate handles input and p_OnRender draws, and all three share the integer m_GameState that
 * selects the current screen. Screens are laid out in a 480 by 640 virtual space: rendering scales
 * to the device, and p_ClickRegion scales each hit box the same way, so drawing and touch use one
 * set of coordinates. Play states above 6 add a three-slot item stash along the bottom, filled,
 * transformed and combined through p_StashAdd and p_StashRemove, plus a running clock and tap
 * count that later become the score. Puzzle progress lives in boolean flags that decide which
 * hotspots are live and which scene image p_LoadScene picks. Interstitial ads appear after 20
 * seconds without a tap unless m_AdsFree is set.
 */
package com.RalleZo.ComixEscape;

class c_ComixEscape extends c_App{
    /**
     * Runs the c_App setup through m_App_new and returns this so creation can be chained.
     */
    public final c_ComixEscape m_ComixEscape_new(){
        super.m_App_new();
        return this;
    }
    BBAdmob m_Banner=null;
    String m_AdmobInterstitialID="ca-app-pub-0000000000000000/0000000000";
    BBAdmobInterstitial m_FullScr=null;
    c_Image m_HSlogo=null;
    c_Image m_TimeColon=null;
    c_Image m_TitleScr=null;
    c_Image m_MenuScr=null;
    c_Image m_HintVideo=null;
    c_Image m_MenuCog=null;
    c_Image m_BlankSlot=null;
    c_Image m_BlackTape=null;
    c_Image m_Broom=null;
    c_Image m_Hammer=null;
    c_Image m_Knife1=null;
    c_Image m_Knife2=null;
    c_Image m_Paper1=null;
    c_Image m_Paper2=null;
    c_Image m_Paper3=null;
    c_Image m_Paper4=null;
    c_Image m_Rope=null;
    c_Image m_ScrewDriver=null;
    c_Image m_TapeBox1=null;
    c_Image m_TapeBox2=null;
    c_Image m_Towel1=null;
    c_Image m_Towel2=null;
    c_Image m_SDhandle=null;
    c_Image m_SDscrewbit=null;
    c_Image m_SDcombine=null;
    c_Image m_ColorBox=null;
    c_Image m_Font=null;
    c_Sound m_ClickSND=null;
    c_Sound m_RewardSND=null;
    c_Sound m_BackSND=null;
    c_Sound m_MenuSND=null;
    /**
     * Stash slot currently selected. Values 0 to 2 pick a slot and 3 means none; p_StashReset and
     * a successful item use set 3. p_StashAdd leaves 5, and a tap past the cog column can leave 4.
     * Every check tests m_Selected<3, so any value of 3 or more counts as nothing selected.
     */
    int m_Selected=0;
    /**
     * Count of occupied stash slots, kept by p_StashAdd and p_StashRemove and read by
     * p_StashSpace; it is never recomputed from m_Stash.
     */
    int m_HasItems=0;
    /**
     * Intro comic page index from 0 to 7; at 7 the last page is showing and the start strip
     * becomes active.
     */
    int m_IntroCounter=0;
    /**
     * Taps on the hint-video button since the hint screen was last opened from the menu; the first
     * one takes a different path in p_OnUpdate.
     */
    int m_VideoClicks=0;
    /**
     * Taps made in play states; the tap that opens the menu is taken back off.
     */
    int m_TotalClicks=0;
    int m_TotalMinutes=0;
    int m_TotalSeconds=0;
    /**
     * Starts at 3000 on each reset. It loses 250 per charged hint video, then the elapsed time and
     * taps when the escape screen is left.
     */
    int m_TotalScore=0;
    /**
     * Puzzle progress flags. Each Got flag hides a room hotspot once its item has been picked up;
     * the other flags unlock later steps and choose scene variants.
     */
    boolean m_GotBroom=false;
    boolean m_GotTowel=false;
    boolean m_GotHammer=false;
    boolean m_GotRope=false;
    boolean m_GotTapeBox=false;
    boolean m_GotCutOut=false;
    boolean m_GotPaper=false;
    boolean m_GotHandle=false;
    boolean m_GotScrewBit=false;
    boolean m_DboltOpen=false;
    boolean m_GotExtCode=false;
    boolean m_RopePulley=false;
    boolean m_RopePull=false;
    boolean m_GdoorOpen=false;
    boolean m_ThermoCode=false;
    boolean m_ThermoDone=false;
    boolean m_FireExtDone=false;
    boolean m_ShowMessage=false;
    /**
     * Up and down presses on the thermostat as a string of u and d characters, at most 8 long.
     */
    String m_TstatCode="";
    /**
     * Three stash slots holding item ids, with 0 for empty; ids 1 to 18 each map to one image in
     * p_StashDraw.
     */
    int[] m_Stash=new int[3];
    /**
     * The four digits of the extinguisher lock, each cycling from 0 to 9.
     */
    int[] m_CodeDigit=new int[4];
    /**
     * The four garage colour boxes, each cycling from 0 to 6; value 5, the reset value, is drawn
     * black.
     */
    int[] m_ColorCode=new int[4];
    /**
     * Render frames left on the logo splash.
     */
    int m_LogoTMR=0;
    /**
     * Device pixels per virtual unit; for example, a 1080 by 1920 screen gives 2.25 across and 3.0
     * down.
     */
    float m_Xsc=.0f;
    float m_Ysc=.0f;
    /**
     * Screen selector: 0 hint video, 1 logo splash, 2 menu, 3 title, 4 intro comic, 5 final score,
     * 6 escape screen waiting for its button, and 7 to 21 the room, its close-ups and the exit
     * sequence. Anything above 6 counts as play, with clock, stash and ad timer.
     */
    int m_GameState=0;
    /**
     * Current scene image, drawn full screen in every state above 3.
     */
    c_Image m_Scene=null;
    boolean m_AdsFree=false;
    /**
     * Millisecs time after which a play state shows an interstitial.
     */
    int m_ShowAdIdle=0;
    /**
     * State to return to when the menu is closed.
     */
    int m_LastState=0;
    /**
     * Millisecs time of the next clock tick.
     */
    int m_GameTMR=0;
    /**
     * Next audio channel p_PlaySound will use.
     */
    int m_Channel=0;
    /**
     * Slot selected before the latest stash tap, used to detect a repeat tap or a pair.
     */
    int m_Lselected=0;
    c_Image m_Message=null;
    /**
     * Loads every image and sound once at startup. m_Font is loaded with 10 frames, one per digit,
     * which p_FontDraw picks by index.
     */
    public final void p_LoadMedia(){
        m_HSlogo=(bb_graphics.g_LoadImage("HSRG_logo.png",1,1));
        m_TimeColon=(bb_graphics.g_LoadImage("timecolon.png",1,1));
        m_TitleScr=(bb_graphics.g_LoadImage("titlescreen.png",1,c_Image.m_DefaultFlags));
        m_MenuScr=(bb_graphics.g_LoadImage("gamemenu.png",1,c_Image.m_DefaultFlags));
        m_HintVideo=(bb_graphics.g_LoadImage("hintvideo.png",1,c_Image.m_DefaultFlags));
        m_MenuCog=(bb_graphics.g_LoadImage("menucog.png",1,c_Image.m_DefaultFlags));
        m_BlankSlot=(bb_graphics.g_LoadImage("blankslot.png",1,c_Image.m_DefaultFlags));
        m_BlackTape=(bb_graphics.g_LoadImage("blacktape.png",1,c_Image.m_DefaultFlags));
        m_Broom=(bb_graphics.g_LoadImage("broom.png",1,c_Image.m_DefaultFlags));
        m_Hammer=(bb_graphics.g_LoadImage("hammer.png",1,c_Image.m_DefaultFlags));
        m_Knife1=(bb_graphics.g_LoadImage("knife1.png",1,c_Image.m_DefaultFlags));
        m_Knife2=(bb_graphics.g_LoadImage("knife2.png",1,c_Image.m_DefaultFlags));
        m_Paper1=(bb_graphics.g_LoadImage("paper1.png",1,c_Image.m_DefaultFlags));
        m_Paper2=(bb_graphics.g_LoadImage("paper2.png",1,c_Image.m_DefaultFlags));
        m_Paper3=(bb_graphics.g_LoadImage("paper3.png",1,c_Image.m_DefaultFlags));
        m_Paper4=(bb_graphics.g_LoadImage("paper4.png",1,c_Image.m_DefaultFlags));
        m_Rope=(bb_graphics.g_LoadImage("rope.png",1,c_Image.m_DefaultFlags));
        m_ScrewDriver=(bb_graphics.g_LoadImage("screwdriver.png",1,c_Image.m_DefaultFlags));
        m_TapeBox1=(bb_graphics.g_LoadImage("tapebox1.png",1,c_Image.m_DefaultFlags));
        m_TapeBox2=(bb_graphics.g_LoadImage("tapebox2.png",1,c_Image.m_DefaultFlags));
        m_Towel1=(bb_graphics.g_LoadImage("towel1.png",1,c_Image.m_DefaultFlags));
        m_Towel2=(bb_graphics.g_LoadImage("towel2.png",1,c_Image.m_DefaultFlags));
        m_Hammer=(bb_graphics.g_LoadImage("hammer.png",1,c_Image.m_DefaultFlags));
        m_SDhandle=(bb_graphics.g_LoadImage("SDhandle.png",1,c_Image.m_DefaultFlags));
        m_SDscrewbit=(bb_graphics.g_LoadImage("SDscrewbit.png",1,c_Image.m_DefaultFlags));
        m_SDcombine=(bb_graphics.g_LoadImage("SDcombine.png",1,c_Image.m_DefaultFlags));
        m_ColorBox=(bb_graphics.g_LoadImage("colorbox.png",1,c_Image.m_DefaultFlags));
        m_Font=(bb_graphics.g_LoadImage("numbers.png",10,c_Image.m_DefaultFlags));
        m_ClickSND=(bb_audio.g_LoadSound("click.mp3"));
        m_RewardSND=(bb_audio.g_LoadSound("reward.mp3"));
        m_BackSND=(bb_audio.g_LoadSound("back.mp3"));
        m_MenuSND=(bb_audio.g_LoadSound("menu.mp3"));
    }
    /**
     * Puts all per-run state back to a fresh game: nothing selected, empty stash, clock and taps
     * zeroed, score 3000, all puzzle flags off, lock digits 0 and colour boxes 5. It is called at
     * startup and whenever a new game starts from the menu or the final screen.
     */
    public final void p_StashReset(){
        m_Selected=3;
        m_HasItems=0;
        m_IntroCounter=0;
        m_VideoClicks=0;
        m_TotalClicks=0;
        m_TotalMinutes=0;
        m_TotalSeconds=0;
        m_TotalScore=3000;
        m_GotBroom=false;
        m_GotTowel=false;
        m_GotHammer=false;
        m_GotRope=false;
        m_GotTapeBox=false;
        m_GotCutOut=false;
        m_GotPaper=false;
        m_GotHandle=false;
        m_GotScrewBit=false;
        m_DboltOpen=false;
        m_GotExtCode=false;
        m_RopePulley=false;
        m_RopePull=false;
        m_GdoorOpen=false;
        m_ThermoCode=false;
        m_ThermoDone=false;
        m_FireExtDone=false;
        m_ShowMessage=false;
        m_TstatCode="";
        for(int index=0;index<=2;index=index+1){
            m_Stash[index]=0;
        }
        for(int index2=0;index2<=3;index2=index2+1){
            m_CodeDigit[index2]=0;
            m_ColorCode[index2]=5;
        }
    }
    /**
     * Loads an image into m_Scene. Asking for twodoors1.png picks a variant from the flags:
     * twodoors3.png once the rope is held but not pulled, twodoors2.png once the rope is pulled
     * with the garage door open, otherwise twodoors1.png. Every return to the room therefore shows
     * its current look.
     */
    public final void p_LoadScene(String file){
        if(file.compareTo("twodoors1.png")==0){
            if(m_GotRope && !m_RopePull){
                m_Scene=bb_graphics.g_LoadImage("twodoors3.png",1,c_Image.m_DefaultFlags);
            }else{
                if(m_RopePull && m_GdoorOpen){
                    m_Scene=bb_graphics.g_LoadImage("twodoors2.png",1,c_Image.m_DefaultFlags);
                }else{
                    m_Scene=bb_graphics.g_LoadImage("twodoors1.png",1,c_Image.m_DefaultFlags);
                }
            }
        }else{
            m_Scene=bb_graphics.g_LoadImage(file,1,c_Image.m_DefaultFlags);
        }
    }
    public final int p_OnCreate(){
        bb_app.g_SetUpdateRate(60);
        // Seeds the random generator from the clock.
        bb_random.g_Seed=bb_app.g_Millisecs();
        m_Banner=BBAdmob.GetAdmob();
        m_FullScr=BBAdmobInterstitial.GetAdmobInterstitial(m_AdmobInterstitialID);
        p_LoadMedia();
        // Resets before the first frame so the stash and flags hold defined values.
        p_StashReset();
        // Gives the splash 260 render frames; p_OnRender draws the logo while more than 60 remain
        // and then switches to the title.
        m_LogoTMR=260;
        // Scale factors map the 480 by 640 layout onto the actual screen size.
        m_Xsc=bb_math.g_Abs2(bb_app.g_DeviceWidth()/480.0f);
        m_Ysc=bb_math.g_Abs2(bb_app.g_DeviceHeight()/640.0f);
        m_GameState=1;
        // m_Scene starts as the title image, but state 3 draws m_TitleScr directly; m_Scene is
        // only drawn from state 4 on.
        p_LoadScene("titlescreen.png");
        return 1;
    }
    /**
     * Handles the back key. From the menu it resumes the state the menu was opened from, restarts
     * the ad idle timer and delays the next clock tick by a second. From the hint screen it goes
     * to the menu, and from any other state it ends the app.
     */
    public final int p_OnBack(){
        if(m_GameState!=2){
            if(m_GameState==0){
                m_GameState=2;
            }else{
                bb_app.g_EndApp();
            }
        }else{
            if(!m_AdsFree){
                m_ShowAdIdle=bb_app.g_Millisecs()+20000;
            }
            m_GameState=m_LastState;
            m_GameTMR=bb_app.g_Millisecs()+1000;
        }
        return 1;
    }
    /**
     * On return to the app, play states show an interstitial unless ads are off. Both timers
     * restart from now, so the clock's next tick comes a full second later instead of at once.
     */
    public final int p_OnResume(){
        if(!m_AdsFree){
            if(m_GameState>6){
                m_FullScr.ShowAdViewInterstitial();
            }
            m_ShowAdIdle=bb_app.g_Millisecs()+20000;
        }
        m_GameTMR=bb_app.g_Millisecs()+1000;
        return 1;
    }
    /**
     * Plays on channels 0 to 10 in turn, so up to eleven overlapping sounds each get their own
     * channel before the first is reused; after channel 10 the next sound goes to 0.
     */
    public final void p_PlaySound(c_Sound sound){
        bb_audio.g_PlaySound(sound,m_Channel,0);
        m_Channel+=1;
        if(m_Channel>10){
            m_Channel=0;
        }
    }
    /**
     * Clears the first slot holding item and lowers m_HasItems, never below 0. An item not in the
     * stash changes nothing, and only one copy is removed.
     */
    public final void p_StashRemove(int item){
        for(int index=0;index<=2;index=index+1){
            if(m_Stash[index]==item){
                m_HasItems-=1;
                m_Stash[index]=0;
                if(m_HasItems<0){
                    m_HasItems=0;
                }
                break;
            }
        }
    }
    /**
     * Puts item in the lowest empty slot. Pickups check p_StashSpace before calling it, and the
     * transforms and pairings remove an item first, so those paths find a free slot.
     */
    public final void p_StashAdd(int item){
        // an item already in the stash is not added twice
        boolean deny=false;
        for(int index=0;index<=2;index=index+1){
            if(m_Stash[index]==item){
                deny=true;
            }
        }
        if(deny){
            return;
        }
        int index2=0;
        while(true){
            if(index2>2){
                break;
            }
            if(m_Stash[index2]==0){
                m_Stash[index2]=item;
                break;
            }
            index2+=1;
        }
        // Leaving m_Selected at 5 deselects everything. The next slot tap then has m_Lselected at
        // 5, so it can count neither as a repeat tap nor as a pair.
        m_Selected=5;
        m_HasItems+=1;
    }
    /**
     * Tests the first touch against a box given in virtual units, scaling its edges to device
     * pixels; leaway widens the box by that many device pixels, unscaled. With useItem 0 any touch
     * inside counts; otherwise the selected slot must hold that item id, and a match deselects it.
     * Example: a box from x 12 to 104 at m_Xsc 2.25 spans device x 27 to 234, both edges excluded.
     */
    public final boolean p_ClickRegion(float x1,float y1,float x2,float y2,boolean soundON,int leaway,int useItem){
        boolean clicked=false;
        float mx=bb_input.g_TouchX(0);
        float my=bb_input.g_TouchY(0);
        float left=x1*m_Xsc;
        float right=x2*m_Xsc;
        float top=y1*m_Ysc;
        float bottom=y2*m_Ysc;
        if(mx>left-leaway && my>top-leaway && mx<right+leaway && my<bottom+leaway){
            if(useItem==0){
                clicked=true;
                if(soundON){
                    p_PlaySound(m_ClickSND);
                }
            }else{
                // the region only reacts when the required item is selected in the stash
                if(m_Selected<3 && useItem==m_Stash[m_Selected]){
                    m_Selected=3;
                    clicked=true;
                    if(soundON){
                        p_PlaySound(m_RewardSND);
                    }
                }
            }
        }
        return clicked;
    }
    public final void p_DelayMsecs(int seconds){
        // busy loop counting down to zero
        int t=bb_app.g_Millisecs()+seconds*1000;
        while(t>0){
            t-=1;
        }
    }
    /**
     * Returns 1 while fewer than three items are counted, else 0; callers test for nonzero before
     * a pickup.
     */
    public final int p_StashSpace(){
        return m_HasItems<3?1:0;
    }
    /**
     * Handles all input. The interstitial check runs on every update; everything else runs only
     * when a new touch lands. Play states first get the stash bar handling, then one branch of the
     * chain on m_GameState tests that screen's regions. The stash code can change m_GameState
     * first, so the chain then runs on the new state within the same tap.
     */
    public final int p_OnUpdate(){
        int col=0;
        int use=0;
        // In play states an interstitial appears once 20 seconds pass after m_ShowAdIdle was last
        // set; every play tap pushes it forward.
        if(!m_AdsFree){
            if(m_GameState>6){
                if(bb_app.g_Millisecs()>m_ShowAdIdle){
                    m_FullScr.ShowAdViewInterstitial();
                    m_ShowAdIdle=bb_app.g_Millisecs()+20000;
                }
            }
        }
        if(bb_input.g_TouchHit(0)!=0){
            if(m_GameState>6){
                // Every tap in play adds to the score penalty, whatever it hits.
                m_TotalClicks+=1;
                if(m_ShowMessage){
                    m_ShowMessage=false;
                }
                if(!m_AdsFree){
                    m_ShowAdIdle=bb_app.g_Millisecs()+20000;
                }
                // Stash bar columns are 115 virtual units wide: slots 0 to 2, the menu cog at 3 (x
                // 345 to 460) and a narrow column 4 past it. For example, virtual x 250 gives 250
                // / 115 = column 2.
                col=(int)(bb_input.g_TouchX(0)/(115.0f*m_Xsc));
                // Only taps below virtual y 530, the top of the bar drawn by p_StashDraw, reach
                // the stash logic; every play-screen hotspot ends above it.
                if(bb_input.g_TouchY(0)/m_Ysc>530.0f){
                    if(col==3){
                        m_TotalClicks-=1;
                        m_LastState=m_GameState;
                        // The state chain below runs in the same call, so the tap that opened the
                        // menu is also tested against the menu's regions.
                        m_GameState=2;
                        p_PlaySound(m_MenuSND);
                    }else{
                        // A second tap on the same slot uses that item on its own; a tap on a
                        // different slot after one was selected tries a pair.
                        m_Lselected=m_Selected;
                        m_Selected=col;
                        // tapping a selected item again transforms it
                        if(m_Selected==m_Lselected && m_Selected<3){
                            // Transforms: 2 to 3, 4 to 5, 5 to 13, 6 to 7, 16 to 17 and 17 back to
                            // 2. Each removes before adding, so the result may land in a lower
                            // slot than the original. Any other item, or an empty slot, just
                            // clears the selection.
                            use=m_Stash[m_Selected];
                            if(use==2){
                                p_StashRemove(2);
                                p_StashAdd(3);
                                p_PlaySound(m_RewardSND);
                            }else{
                                if(use==4){
                                    p_StashRemove(4);
                                    p_StashAdd(5);
                                    p_PlaySound(m_ClickSND);
                                }else{
                                    if(use==5){
                                        p_StashRemove(5);
                                        p_StashAdd(13);
                                        p_PlaySound(m_RewardSND);
                                    }else{
                                        if(use==6){
                                            p_StashRemove(6);
                                            p_StashAdd(7);
                                            p_PlaySound(m_RewardSND);
                                        }else{
                                            if(use==16){
                                                p_StashRemove(16);
                                                p_StashAdd(17);
                                                p_PlaySound(m_ClickSND);
                                            }else{
                                                if(use==17){
                                                    p_StashRemove(17);
                                                    p_StashAdd(2);
                                                    p_PlaySound(m_ClickSND);
                                                }else{
                                                    m_Selected=3;
                                                    p_PlaySound(m_ClickSND);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }else{
                            // selecting two different items tries to combine them
                            if(m_Selected<3 && m_Lselected<3){
                                boolean good=false;
                                // Pairs are order-sensitive: the slot selected first must hold the
                                // first id (3 then 7, 11 then 12, 13 then 18). Tapping them in the
                                // other order only plays a click.
                                if(m_Stash[m_Lselected]==3 && m_Stash[col]==7){
                                    m_GotCutOut=true;
                                    p_StashRemove(7);
                                    // Item 3 stays in the stash until both the cut-out and the
                                    // rope pickup have used it; whichever happens second removes
                                    // it.
                                    if(m_GotRope && m_GotCutOut){
                                        p_StashRemove(3);
                                    }
                                    p_StashAdd(8);
                                    p_PlaySound(m_RewardSND);
                                    good=true;
                                }
                                if(m_Stash[m_Lselected]==11 && m_Stash[m_Selected]==12){
                                    p_StashRemove(11);
                                    p_StashRemove(12);
                                    p_StashAdd(18);
                                    p_PlaySound(m_RewardSND);
                                    good=true;
                                }
                                if(m_Stash[m_Lselected]==13 && m_Stash[m_Selected]==18){
                                    p_StashRemove(13);
                                    p_StashRemove(18);
                                    p_StashAdd(14);
                                    p_PlaySound(m_RewardSND);
                                    good=true;
                                }
                                // A failed pairing leaves the second slot selected, so the next
                                // tap can pair it with another slot.
                                if(!good){
                                    p_PlaySound(m_ClickSND);
                                }
                            }else{
                                p_PlaySound(m_ClickSND);
                            }
                        }
                    }
                }
            }
            // Hint screen: on each visit the first tap on the video button shows an interstitial.
            // Later taps, or every tap when m_AdsFree is set, cost 250 points and open the video
            // page.
            if(m_GameState==0){
                if(p_ClickRegion(178.0f,258.0f,298.0f,364.0f,true,0,0)){
                    m_VideoClicks+=1;
                    if(m_AdsFree || m_VideoClicks!=1){
                        m_TotalScore-=250;
                        p_DelayMsecs(25000);
                        bb_app.g_OpenUrl("https://www.youtube.com/watch?v=y6ITCPh2Ack");
                    }else{
                        p_DelayMsecs(4000);
                        if(!m_AdsFree){
                            m_FullScr.ShowAdViewInterstitial();
                        }
                    }
                }
                // The lower button returns to the menu.
                if(p_ClickRegion(122.0f,480.0f,350.0f,548.0f,true,0,0)){
                    m_GameState=2;
                }
            }else{
                // Menu: the top button opens the hint screen with its tap count reset, the second
                // starts a new game at the title, and the third opens an external page. The bottom
                // strip, without a click sound, returns to the saved state the same way the back
                // key does.
                if(m_GameState==2){
                    if(p_ClickRegion(120.0f,288.0f,360.0f,360.0f,true,0,0)){
                        m_VideoClicks=0;
                        m_GameState=0;
                    }
                    if(p_ClickRegion(120.0f,386.0f,360.0f,468.0f,true,0,0)){
                        p_StashReset();
                        m_GameState=3;
                    }
                    if(p_ClickRegion(120.0f,486.0f,360.0f,570.0f,true,0,0)){
                        p_DelayMsecs(25000);
                        bb_app.g_OpenUrl("http://www.studio.example/index_mobile.htm");
                    }
                    if(p_ClickRegion(60.0f,580.0f,360.0f,640.0f,false,0,0)){
                        p_PlaySound(m_BackSND);
                        if(!m_AdsFree){
                            m_ShowAdIdle=bb_app.g_Millisecs()+20000;
                        }
                        m_GameState=m_LastState;
                        m_GameTMR=bb_app.g_Millisecs()+1000;
                    }
                }else{
                    if(m_GameState==3){
                        // The title button starts the intro on its first page.
                        if(p_ClickRegion(118.0f,440.0f,350.0f,510.0f,true,0,0)){
                            m_GameState=4;
                            p_LoadScene("introcomic1.png");
                        }
                    }else{
                        if(m_GameState==4){
                            // Each tap on the next button loads the next page, introcomic2 to
                            // introcomic8, with the back sound on the last step. The counter test
                            // comes first, so the region is not tested once the last page is up.
                            if(m_IntroCounter<7 && p_ClickRegion(118.0f,440.0f,350.0f,510.0f,false,0,0)){
                                if(m_IntroCounter!=6){
                                    p_PlaySound(m_ClickSND);
                                }else{
                                    p_PlaySound(m_BackSND);
                                }
                                if(m_IntroCounter==0){
                                    p_LoadScene("introcomic2.png");
                                    m_IntroCounter+=1;
                                }else{
                                    if(m_IntroCounter==1){
                                        p_LoadScene("introcomic3.png");
                                        m_IntroCounter+=1;
                                    }else{
                                        if(m_IntroCounter==2){
                                            p_LoadScene("introcomic4.png");
                                            m_IntroCounter+=1;
                                        }else{
                                            if(m_IntroCounter==3){
                                                p_LoadScene("introcomic5.png");
                                                m_IntroCounter+=1;
                                            }else{
                                                if(m_IntroCounter==4){
                                                    p_LoadScene("introcomic6.png");
                                                    m_IntroCounter+=1;
                                                }else{
                                                    if(m_IntroCounter==5){
                                                        p_LoadScene("introcomic7.png");
                                                        m_IntroCounter+=1;
                                                    }else{
                                                        if(m_IntroCounter==6){
                                                            p_LoadScene("introcomic8.png");
                                                            m_IntroCounter+=1;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }else{
                                if(m_IntroCounter==7){
                                    // On the last page the bottom strip starts play: the clock and
                                    // ad timer restart from now and the room is loaded.
                                    if(p_ClickRegion(0.0f,568.0f,480.0f,640.0f,true,0,0)){
                                        m_GameState=7;
                                        m_GameTMR=bb_app.g_Millisecs()+1000;
                                        m_ShowAdIdle=bb_app.g_Millisecs()+20000;
                                        p_LoadScene("twodoors1.png");
                                    }
                                }else{
                                    // On the first page only, the bottom-right corner skips
                                    // straight to the last page.
                                    if(m_IntroCounter==0){
                                        if(p_ClickRegion(340.0f,550.0f,480.0f,640.0f,false,0,0)){
                                            m_IntroCounter=7;
                                            p_LoadScene("introcomic8.png");
                                            p_PlaySound(m_BackSND);
                                        }
                                    }
                                }
                            }
                        }else{
                            // Final screen: p_RenderTime(true) shows the result. The lower button
                            // resets the run, shows an interstitial unless ads are off, and
                            // returns to the title.
                            if(m_GameState==5){
                                if(p_ClickRegion(0.0f,400.0f,480.0f,480.0f,true,0,0)){
                                    p_DelayMsecs(25000);
                                    bb_app.g_OpenUrl("https://play.google.com/store/apps/details?id=com.RalleZo.ComixEscape&hl=en");
                                }
                                if(p_ClickRegion(110.0f,524.0f,342.0f,592.0f,true,0,0)){
                                    p_DelayMsecs(4000);
                                    p_StashReset();
                                    if(!m_AdsFree){
                                        m_FullScr.ShowAdViewInterstitial();
                                    }
                                    m_GameState=3;
                                }
                            }else{
                                if(m_GameState==6){
                                    // The score is taken once, on leaving the escape screen: 3000,
                                    // less 250 per charged hint, less one point per second and per
                                    // play tap, floored at 0. Example: 5 minutes 30 seconds and
                                    // 120 taps with one charged hint gives 3000 - 250 - 300 - 30 -
                                    // 120 = 2300.
                                    if(p_ClickRegion(120.0f,450.0f,362.0f,524.0f,true,0,0)){
                                        m_TotalScore-=m_TotalMinutes*60;
                                        m_TotalScore-=m_TotalSeconds;
                                        m_TotalScore-=m_TotalClicks;
                                        if(m_TotalScore<0){
                                            m_TotalScore=0;
                                        }
                                        p_LoadScene("finalscreen.png");
                                        m_GameState=5;
                                    }
                                }else{
                                    // Main room: each hotspot opens a close-up state and loads its
                                    // scene, and the flags hide hotspots whose item is taken or
                                    // whose step is done. The tests are separate ifs, so a tap
                                    // inside two enabled boxes ends in the last one's state.
                                    if(m_GameState==7){
                                        if(p_ClickRegion(148.0f,300.0f,300.0f,488.0f,true,0,0)){
                                            m_GameState=8;
                                            if(m_GotTapeBox){
                                                p_LoadScene("trashcan2.png");
                                            }else{
                                                p_LoadScene("trashcan1.png");
                                            }
                                        }
                                        if(!m_GotBroom && p_ClickRegion(310.0f,388.0f,346.0f,452.0f,true,0,0)){
                                            m_GameState=9;
                                            p_LoadScene("broomcorner.png");
                                        }
                                        if(!m_GdoorOpen && p_ClickRegion(48.0f,268.0f,120.0f,308.0f,true,0,0)){
                                            m_GameState=10;
                                            p_LoadScene("garagedoor1.png");
                                            // Entering the colour lock resets all four boxes to 5,
                                            // so a partial entry never carries over.
                                            for(int index=0;index<=3;index=index+1){
                                                m_ColorCode[index]=5;
                                            }
                                        }
                                        if(!m_RopePull && p_ClickRegion(38.0f,54.0f,114.0f,166.0f,true,0,0)){
                                            m_GameState=11;
                                            if(m_RopePulley){
                                                p_LoadScene("garagedoor4.png");
                                            }else{
                                                p_LoadScene("garagedoor3.png");
                                            }
                                        }
                                        if(p_ClickRegion(386.0f,170.0f,458.0f,292.0f,true,0,0)){
                                            m_GameState=15;
                                            if(m_DboltOpen){
                                                p_LoadScene("thedoor3.png");
                                            }else{
                                                p_LoadScene("thedoor1.png");
                                            }
                                        }
                                        if(!m_GotRope && p_ClickRegion(50.0f,458.0f,158.0f,500.0f,true,0,0)){
                                            m_GameState=17;
                                            p_LoadScene("ropecorner.png");
                                        }
                                        if(!m_GotPaper && p_ClickRegion(120.0f,86.0f,170.0f,142.0f,true,0,0)){
                                            m_GameState=13;
                                            if(m_ThermoDone){
                                                p_LoadScene("thermostat2.png");
                                            }else{
                                                p_LoadScene("thermostat1.png");
                                            }
                                        }
                                        if(!m_GotHandle && p_ClickRegion(118.0f,150.0f,176.0f,268.0f,true,0,0)){
                                            m_GameState=14;
                                            if(m_FireExtDone){
                                                p_LoadScene("extinguisher2.png");
                                            }else{
                                                p_LoadScene("extinguisher1.png");
                                            }
                                            // Entering the extinguisher close-up resets the code
                                            // digits to 0 each time.
                                            for(int index2=0;index2<=3;index2=index2+1){
                                                m_CodeDigit[index2]=0;
                                            }
                                        }
                                        if(!m_GotHammer && p_ClickRegion(406.0f,60.0f,478.0f,174.0f,true,0,0)){
                                            m_GameState=16;
                                            // The door-exit scene shows the most advanced of its
                                            // looks: doorexit3 once the deadbolt is open,
                                            // doorexit2 once m_ThermoCode is set.
                                            if(m_DboltOpen){
                                                p_LoadScene("doorexit3.png");
                                            }else{
                                                if(m_ThermoCode){
                                                    p_LoadScene("doorexit2.png");
                                                }else{
                                                    p_LoadScene("doorexit1.png");
                                                }
                                            }
                                        }
                                        if(!m_GotTowel && p_ClickRegion(198.0f,76.0f,258.0f,196.0f,true,0,0)){
                                            m_GameState=12;
                                            p_LoadScene("towelbeam.png");
                                        }
                                        // This hotspot appears only after the garage door is open
                                        // and the rope pulled, and only until its item is taken.
                                        if(!m_GotScrewBit && m_RopePull && m_GdoorOpen){
                                            if(p_ClickRegion(62.0f,468.0f,140.0f,510.0f,true,0,0)){
                                                m_GameState=19;
                                                p_LoadScene("garagedoor2.png");
                                            }
                                        }
                                    }else{
                                        // Each close-up shares a back box from 12 to 104 across
                                        // and 436 to 516 down that returns to the room with the
                                        // back sound.
                                        if(m_GameState==8){
                                            if(!m_GotTapeBox && p_ClickRegion(228.0f,370.0f,342.0f,436.0f,false,0,0)){
                                                // With a full stash the pickup is skipped and the
                                                // flag stays false, so the item can be taken later
                                                // once a slot is free.
                                                if(p_StashSpace()!=0){
                                                    p_StashAdd(4);
                                                    m_GotTapeBox=true;
                                                    p_LoadScene("trashcan2.png");
                                                    p_PlaySound(m_RewardSND);
                                                }
                                            }
                                            if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0,0)){
                                                m_GameState=7;
                                                p_LoadScene("twodoors1.png");
                                                p_PlaySound(m_BackSND);
                                            }
                                        }else{
                                            if(m_GameState==9){
                                                if(p_ClickRegion(212.0f,106.0f,358.0f,376.0f,false,0,0)){
                                                    if(p_StashSpace()!=0){
                                                        p_StashAdd(1);
                                                        m_GotBroom=true;
                                                        m_GameState=7;
                                                        p_LoadScene("twodoors1.png");
                                                        p_PlaySound(m_RewardSND);
                                                    }
                                                }
                                                if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0,0)){
                                                    m_GameState=7;
                                                    p_LoadScene("twodoors1.png");
                                                    p_PlaySound(m_BackSND);
                                                }
                                            }else{
                                                if(m_GameState==10){
                                                    if(p_ClickRegion(128.0f,268.0f,328.0f,308.0f,true,0,0)){
                                                        // Box index from the tap, 50 units per box from x
                                                        // 128. For example, virtual x 230 gives (230 - 128)
                                                        // / 50 = 2; the region's strict edges keep the index
                                                        // within 0 to 3.
                                                        int box=(int)((bb_input.g_TouchX(0)-128.0f*m_Xsc)/(50.0f*m_Xsc));
                                                        // Each tap advances the box through 0 to 6 and
                                                        // wraps; from the reset value 5, reaching 1 takes
                                                        // three taps (6, 0, 1).
                                                        m_ColorCode[box]+=1;
                                                        if(m_ColorCode[box]>6){
                                                            m_ColorCode[box]=0;
                                                        }
                                                        // The lock is checked after every tap and opens,
                                                        // returning to the room, as soon as all four boxes
                                                        // match.
                                                        if(m_ColorCode[0]==1 && m_ColorCode[1]==2 && m_ColorCode[2]==3 && m_ColorCode[3]==4){
                                                            m_GdoorOpen=true;
                                                            m_GameState=7;
                                                            p_LoadScene("twodoors1.png");
                                                            p_PlaySound(m_RewardSND);
                                                        }
                                                    }
                                                    if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0,0)){
                                                        m_GameState=7;
                                                        p_LoadScene("twodoors1.png");
                                                        p_PlaySound(m_BackSND);
                                                    }
                                                }else{
                                                    // Using item 15 on the pulley spot hangs the rope
                                                    // and removes the item. The pull spot works only
                                                    // once the garage door is open and sets m_RopePull,
                                                    // which removes this hotspot from the room.
                                                    if(m_GameState==11){
                                                        if(p_ClickRegion(172.0f,228.0f,228.0f,300.0f,false,0,15)){
                                                            m_RopePulley=true;
                                                            p_StashRemove(15);
                                                            p_LoadScene("garagedoor4.png");
                                                            p_PlaySound(m_RewardSND);
                                                        }
                                                        if(m_GdoorOpen){
                                                            if(p_ClickRegion(230.0f,426.0f,280.0f,466.0f,false,0,0)){
                                                                m_RopePull=true;
                                                                m_GameState=7;
                                                                p_LoadScene("twodoors1.png");
                                                                p_PlaySound(m_RewardSND);
                                                            }
                                                        }
                                                        if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0,0)){
                                                            m_GameState=7;
                                                            p_LoadScene("twodoors1.png");
                                                            p_PlaySound(m_BackSND);
                                                        }
                                                    }else{
                                                        // Three item uses: 8 becomes 9 and opens the view in
                                                        // state 18, 14 opens the deadbolt, and 10 leads to
                                                        // state 20 and the exit sequence.
                                                        if(m_GameState==15){
                                                            if(p_ClickRegion(68.0f,76.0f,182.0f,320.0f,false,0,8)){
                                                                p_StashRemove(8);
                                                                p_StashAdd(9);
                                                                m_GotExtCode=true;
                                                                m_GameState=18;
                                                                p_LoadScene("thedoor2.png");
                                                                p_PlaySound(m_RewardSND);
                                                            }
                                                            if(p_ClickRegion(240.0f,158.0f,334.0f,238.0f,false,0,14)){
                                                                p_StashRemove(14);
                                                                m_DboltOpen=true;
                                                                p_LoadScene("thedoor3.png");
                                                                p_PlaySound(m_RewardSND);
                                                            }
                                                            if(p_ClickRegion(236.0f,288.0f,340.0f,398.0f,false,0,10)){
                                                                p_StashRemove(10);
                                                                m_GameState=20;
                                                                p_LoadScene("thedoor4.png");
                                                                p_PlaySound(m_RewardSND);
                                                            }
                                                            if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0,0)){
                                                                m_GameState=7;
                                                                p_LoadScene("twodoors1.png");
                                                                p_PlaySound(m_BackSND);
                                                            }
                                                        }else{
                                                            // Using item 1 here sets m_ThermoCode, which the
                                                            // thermostat check needs; the item 10 pickup appears
                                                            // only once the deadbolt is open.
                                                            if(m_GameState==16){
                                                                if(p_ClickRegion(32.0f,86.0f,126.0f,156.0f,false,0,1)){
                                                                    p_StashRemove(1);
                                                                    m_ThermoCode=true;
                                                                    p_LoadScene("doorexit2.png");
                                                                    p_PlaySound(m_RewardSND);
                                                                }
                                                                if(!m_GotHammer && m_DboltOpen){
                                                                    if(p_ClickRegion(320.0f,204.0f,378.0f,266.0f,false,0,0)){
                                                                        if(p_StashSpace()!=0){
                                                                            p_StashAdd(10);
                                                                            m_GotHammer=true;
                                                                            p_LoadScene("doorexit2.png");
                                                                            p_PlaySound(m_RewardSND);
                                                                        }
                                                                    }
                                                                }
                                                                if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0,0)){
                                                                    m_GameState=7;
                                                                    p_LoadScene("twodoors1.png");
                                                                    p_PlaySound(m_BackSND);
                                                                }
                                                            }else{
                                                                if(m_GameState==17){
                                                                    // This pickup needs item 3 selected. p_ClickRegion
                                                                    // clears the selection before the space check, so
                                                                    // with a full stash the tap only deselects.
                                                                    if(p_ClickRegion(184.0f,178.0f,294.0f,234.0f,false,0,3)){
                                                                        if(p_StashSpace()!=0){
                                                                            m_GotRope=true;
                                                                            if(m_GotRope && m_GotCutOut){
                                                                                p_StashRemove(3);
                                                                            }
                                                                            p_StashAdd(15);
                                                                            m_GameState=7;
                                                                            p_LoadScene("twodoors1.png");
                                                                            p_PlaySound(m_RewardSND);
                                                                        }
                                                                    }
                                                                    if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0,0)){
                                                                        m_GameState=7;
                                                                        p_LoadScene("twodoors1.png");
                                                                        p_PlaySound(m_BackSND);
                                                                    }
                                                                }else{
                                                                    if(m_GameState==14){
                                                                        if(!m_FireExtDone && p_ClickRegion(166.0f,332.0f,302.0f,370.0f,true,0,0)){
                                                                            // Digit index from the tap, 34 units per digit from
                                                                            // x 166. For example, virtual x 250 gives (250 -
                                                                            // 166) / 34 = 2; digits cycle from 0 to 9.
                                                                            int digit=(int)((bb_input.g_TouchX(0)-166.0f*m_Xsc)/(34.0f*m_Xsc));
                                                                            m_CodeDigit[digit]+=1;
                                                                            if(m_CodeDigit[digit]>9){
                                                                                m_CodeDigit[digit]=0;
                                                                            }
                                                                            // The code is accepted only once m_GotExtCode is
                                                                            // set; after success the digits stop reacting and
                                                                            // the pickup below turns on.
                                                                            if(m_GotExtCode && m_CodeDigit[0]==7 && m_CodeDigit[1]==4 && m_CodeDigit[2]==3 && m_CodeDigit[3]==8){
                                                                                p_StashRemove(9);
                                                                                m_FireExtDone=true;
                                                                                p_LoadScene("extinguisher2.png");
                                                                                p_PlaySound(m_RewardSND);
                                                                            }
                                                                        }
                                                                        if(m_FireExtDone && p_ClickRegion(118.0f,396.0f,174.0f,450.0f,false,0,0)){
                                                                            if(p_StashSpace()!=0){
                                                                                p_StashAdd(12);
                                                                                m_GotHandle=true;
                                                                                m_GameState=7;
                                                                                p_LoadScene("twodoors1.png");
                                                                                p_PlaySound(m_RewardSND);
                                                                            }
                                                                        }
                                                                        if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0,0)){
                                                                            m_GameState=7;
                                                                            p_LoadScene("twodoors1.png");
                                                                            p_PlaySound(m_BackSND);
                                                                        }
                                                                    }else{
                                                                        if(m_GameState==13){
                                                                            // The up and down buttons append u or d, and a ninth
                                                                            // character empties the whole string, the new press
                                                                            // included. Only the up button checks for a match,
                                                                            // so an accepted sequence ends in u, and the match
                                                                            // also needs m_ThermoCode.
                                                                            if(p_ClickRegion(296.0f,200.0f,348.0f,232.0f,true,0,0)){
                                                                                m_TstatCode+="u";
                                                                                if(m_TstatCode.length()>8){
                                                                                    m_TstatCode="";
                                                                                }
                                                                                if(m_ThermoCode && m_TstatCode.compareTo("udduduuu")==0){
                                                                                    m_ThermoDone=true;
                                                                                    p_LoadScene("thermostat2.png");
                                                                                    p_PlaySound(m_RewardSND);
                                                                                }
                                                                            }
                                                                            if(p_ClickRegion(296.0f,240.0f,348.0f,270.0f,true,0,0)){
                                                                                m_TstatCode+="d";
                                                                                if(m_TstatCode.length()>8){
                                                                                    m_TstatCode="";
                                                                                }
                                                                            }
                                                                            // The item here can be taken only after the
                                                                            // thermostat sequence was accepted.
                                                                            if(m_ThermoDone && p_ClickRegion(150.0f,198.0f,284.0f,336.0f,false,0,0)){
                                                                                if(p_StashSpace()!=0){
                                                                                    p_StashAdd(6);
                                                                                    m_GotPaper=true;
                                                                                    m_GameState=7;
                                                                                    p_LoadScene("twodoors1.png");
                                                                                    p_PlaySound(m_RewardSND);
                                                                                }
                                                                            }
                                                                            if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0,0)){
                                                                                // Leaving clears the entry, so a sequence must be
                                                                                // finished in one visit.
                                                                                m_TstatCode="";
                                                                                m_GameState=7;
                                                                                p_LoadScene("twodoors1.png");
                                                                                p_PlaySound(m_BackSND);
                                                                            }
                                                                        }else{
                                                                            if(m_GameState==12){
                                                                                // Close-up for item 16; taking it sets m_GotTowel,
                                                                                // which also hides the room hotspot.
                                                                                if(!m_GotTowel && p_ClickRegion(132.0f,206.0f,214.0f,288.0f,false,0,0)){
                                                                                    if(p_StashSpace()!=0){
                                                                                        p_StashAdd(16);
                                                                                        m_GotTowel=true;
                                                                                        m_GameState=7;
                                                                                        p_LoadScene("twodoors1.png");
                                                                                        p_PlaySound(m_RewardSND);
                                                                                    }
                                                                                }
                                                                                if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0,0)){
                                                                                    m_GameState=7;
                                                                                    p_LoadScene("twodoors1.png");
                                                                                    p_PlaySound(m_BackSND);
                                                                                }
                                                                            }else{
                                                                                // This view only offers the way back.
                                                                                if(m_GameState==18){
                                                                                    if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0,0)){
                                                                                        m_GameState=7;
                                                                                        p_LoadScene("twodoors1.png");
                                                                                        p_PlaySound(m_BackSND);
                                                                                    }
                                                                                }else{
                                                                                    if(m_GameState==19){
                                                                                        // Pickup of item 11; success sets m_GotScrewBit and
                                                                                        // returns to the room.
                                                                                        if(p_ClickRegion(130.0f,410.0f,206.0f,430.0f,false,0,0)){
                                                                                            if(p_StashSpace()!=0){
                                                                                                p_StashAdd(11);
                                                                                                m_GotScrewBit=true;
                                                                                                m_GameState=7;
                                                                                                p_LoadScene("twodoors1.png");
                                                                                                p_PlaySound(m_RewardSND);
                                                                                            }
                                                                                        }
                                                                                        if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0,0)){
                                                                                            m_GameState=7;
                                                                                            p_LoadScene("twodoors1.png");
                                                                                            p_PlaySound(m_BackSND);
                                                                                        }
                                                                                    }else{
                                                                                        if(m_GameState==20){
                                                                                            // Two taps on the same area step through
                                                                                            // escaped1.png into state 6, where the score button
                                                                                            // waits.
                                                                                            if(p_ClickRegion(220.0f,106.0f,424.0f,420.0f,false,0,0)){
                                                                                                m_GameState=21;
                                                                                                p_LoadScene("escaped1.png");
                                                                                                p_PlaySound(m_ClickSND);
                                                                                            }
                                                                                        }else{
                                                                                            if(m_GameState==21){
                                                                                                if(p_ClickRegion(220.0f,106.0f,424.0f,420.0f,false,0,0)){
                                                                                                    m_GameState=6;
                                                                                                    p_LoadScene("escaped2.png");
                                                                                                    p_PlaySound(m_RewardSND);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return 1;
    }
    /**
     * Scales drawing so the 480 by 640 layout fills the device, matching the scaling in
     * p_ClickRegion; p_OnRender wraps it in a push and pop of the matrix.
     */
    public final void p_ScaleToDevice(){
        bb_graphics.g_Scale(m_Xsc,m_Ysc);
    }
    /**
     * Returns the character at a 1-based index as a one-character string through slice(index-1,
     * index).
     */
    public final String p_GetStrChar(String s,int index){
        if(index<0){
            bb_std_lang.error("Illegal call. Index must be greater than zero.");
        }
        return bb_std_lang.slice(s,index-1,index);
    }
    /**
     * Draws each digit of text as the matching frame of m_Font: its 1-based position in the digit
     * string, minus one. The pen moves by the frame width times xScl plus charSpace. Characters
     * that are not digits are skipped without moving the pen, so "1a2" draws 1 and 2 side by side.
     */
    public final void p_FontDraw(String text,int xOff,int yOff,float ang,float xScl,float yScl,int charSpace){
        for(int index=1;index<=text.length();index=index+1){
            String ch=p_GetStrChar(text,index);
            int digit=1;
            while(digit<="0123456789".length()){
                if(ch.compareTo(p_GetStrChar("0123456789",digit))==0){
                    bb_graphics.g_DrawImage2(m_Font,xOff,yOff,ang,xScl,yScl,digit-1);
                    xOff=(int)(xOff+(m_Font.p_Width()*xScl+charSpace));
                    break;
                }
                digit+=1;
            }
        }
    }
    /**
     * With end true, draws the final time, taps and score in the digit font; otherwise it advances
     * the clock by one second once m_GameTMR is reached. A tick adds exactly one second however
     * late the check runs. It only runs in play states, so the clock stands still on the menu and
     * other screens.
     */
    public final void p_RenderTime(boolean end){
        if(end){
            String min="";
            if(m_TotalMinutes<10){
                min="0"+String.valueOf(m_TotalMinutes);
            }else{
                min=String.valueOf(m_TotalMinutes);
            }
            // Minutes are right-aligned to end at x 232, just left of the colon at 238, and
            // seconds start at 244. For example, frames 20 units wide put "05" at x 192.
            int x=232-min.length()*m_Font.p_Width();
            p_FontDraw(min,x,200,0.0f,1.0f,1.0f,0);
            bb_graphics.g_DrawImage(m_TimeColon,238.0f,220.0f,0);
            String sec="";
            if(m_TotalSeconds<10){
                sec="0"+String.valueOf(m_TotalSeconds);
            }else{
                sec=String.valueOf(m_TotalSeconds);
            }
            p_FontDraw(sec,244,200,0.0f,1.0f,1.0f,0);
            String cls=String.valueOf(m_TotalClicks);
            // Taps and score are centred on x 238, multiplying before dividing; three 20-unit
            // digits start at 238 - 30 = 208.
            int x2=238-cls.length()*m_Font.p_Width()/2;
            p_FontDraw(cls,x2,274,0.0f,1.0f,1.0f,0);
            String sc="";
            // Scores below 100 are zero-padded to three digits, so 7 shows as 007.
            if(m_TotalScore<10){
                sc="00"+String.valueOf(m_TotalScore);
            }else{
                if(m_TotalScore<100){
                    sc="0"+String.valueOf(m_TotalScore);
                }else{
                    sc=String.valueOf(m_TotalScore);
                }
            }
            int x3=238-sc.length()*m_Font.p_Width()/2;
            p_FontDraw(sc,x3,349,0.0f,1.0f,1.0f,0);
        }else{
            if(bb_app.g_Millisecs()>=m_GameTMR){
                m_GameTMR=bb_app.g_Millisecs()+1000;
                m_TotalSeconds+=1;
                // Seconds wrap at 60 into minutes, and minutes stop at 99 so the display keeps two
                // digits; past 99:59 the seconds keep wrapping while minutes stay at 99.
                if(m_TotalSeconds>59){
                    m_TotalSeconds=0;
                    m_TotalMinutes+=1;
                    if(m_TotalMinutes>99){
                        m_TotalMinutes=99;
                    }
                }
            }
        }
    }
    /**
     * Draws the translucent bar at y 530, then slots 0 to 2 at x 15, 130 and 245, 115 apart to
     * match the tap columns in p_OnUpdate. The selected slot is tinted white and the rest grey;
     * the item id picks the image, and 0 shows the blank slot.
     */
    public final void p_StashDraw(){
        int x=15;
        bb_graphics.g_SetColor(10.0f,10.0f,10.0f);
        bb_graphics.g_SetAlpha(0.9f);
        bb_graphics.g_DrawRect(0.0f,530.0f,480.0f,640.0f);
        bb_graphics.g_SetAlpha(1.0f);
        for(int index=0;index<=2;index=index+1){
            if(index==m_Selected){
                bb_graphics.g_SetColor(255.0f,255.0f,255.0f);
            }else{
                bb_graphics.g_SetColor(125.0f,125.0f,125.0f);
            }
            int use=m_Stash[index];
            if(use==0){
                bb_graphics.g_DrawImage(m_BlankSlot,x,535.0f,0);
            }else{
                if(use==1){
                    bb_graphics.g_DrawImage(m_Broom,x,535.0f,0);
                }else{
                    if(use==2){
                        bb_graphics.g_DrawImage(m_Knife1,x,535.0f,0);
                    }else{
                        if(use==3){
                            bb_graphics.g_DrawImage(m_Knife2,x,535.0f,0);
                        }else{
                            if(use==4){
                                bb_graphics.g_DrawImage(m_TapeBox1,x,535.0f,0);
                            }else{
                                if(use==5){
                                    bb_graphics.g_DrawImage(m_TapeBox2,x,535.0f,0);
                                }else{
                                    if(use==6){
                                        bb_graphics.g_DrawImage(m_Paper1,x,535.0f,0);
                                    }else{
                                        if(use==7){
                                            bb_graphics.g_DrawImage(m_Paper2,x,535.0f,0);
                                        }else{
                                            if(use==8){
                                                bb_graphics.g_DrawImage(m_Paper3,x,535.0f,0);
                                            }else{
                                                if(use==9){
                                                    bb_graphics.g_DrawImage(m_Paper4,x,535.0f,0);
                                                }else{
                                                    if(use==10){
                                                        bb_graphics.g_DrawImage(m_Hammer,x,535.0f,0);
                                                    }else{
                                                        if(use==11){
                                                            bb_graphics.g_DrawImage(m_SDscrewbit,x,535.0f,0);
                                                        }else{
                                                            if(use==12){
                                                                bb_graphics.g_DrawImage(m_SDhandle,x,535.0f,0);
                                                            }else{
                                                                if(use==13){
                                                                    bb_graphics.g_DrawImage(m_BlackTape,x,535.0f,0);
                                                                }else{
                                                                    if(use==14){
                                                                        bb_graphics.g_DrawImage(m_ScrewDriver,x,535.0f,0);
                                                                    }else{
                                                                        if(use==15){
                                                                            bb_graphics.g_DrawImage(m_Rope,x,535.0f,0);
                                                                        }else{
                                                                            if(use==16){
                                                                                bb_graphics.g_DrawImage(m_Towel1,x,535.0f,0);
                                                                            }else{
                                                                                if(use==17){
                                                                                    bb_graphics.g_DrawImage(m_Towel2,x,535.0f,0);
                                                                                }else{
                                                                                    if(use==18){
                                                                                        bb_graphics.g_DrawImage(m_SDcombine,x,535.0f,0);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            x+=115;
        }
        // Colour goes back to white so the cog, drawn at x 360 in the column that opens the menu,
        // is not tinted.
        bb_graphics.g_SetColor(255.0f,255.0f,255.0f);
        bb_graphics.g_DrawImage(m_MenuCog,x,535.0f,0);
    }
    /**
     * Clears the screen, applies the device scale, draws the current state's screen, then the ad
     * strip and any message on top, and restores the matrix. It also counts down the logo splash,
     * so the move from state 1 to the title happens here rather than in p_OnUpdate.
     */
    public final int p_OnRender(){
        bb_graphics.g_Cls(0.0f,0.0f,0.0f);
        bb_graphics.g_PushMatrix();
        p_ScaleToDevice();
        if(m_GameState==1){
            // The logo shows from 260 down to 61, which is 200 frames, then 60 blank frames pass
            // before the title.
            if(m_LogoTMR>60){
                bb_graphics.g_DrawImage2(m_HSlogo,240.0f,280.0f,0.0f,0.6f,0.6f,0);
            }
            m_LogoTMR-=1;
            if(m_LogoTMR<=0){
                m_GameState=3;
                if(!m_AdsFree){
                    // The banner is requested once, on leaving the splash, unless ads are off.
                    m_Banner.ShowAdView(1,2);
                }
            }
        }else{
            if(m_GameState==3){
                bb_graphics.g_DrawImage(m_TitleScr,0.0f,0.0f,0);
                bb_graphics.g_SetColor(20.0f,20.0f,20.0f);
            }
            if(m_GameState==2){
                bb_graphics.g_DrawImage(m_MenuScr,0.0f,0.0f,0);
            }
            if(m_GameState==0){
                bb_graphics.g_DrawImage(m_HintVideo,0.0f,0.0f,0);
            }
            // States 4 and up draw the loaded scene. State 5 adds the result text, and states
            // above 6 add the stash bar and tick the clock.
            if(m_GameState>3){
                bb_graphics.g_DrawImage(m_Scene,0.0f,0.0f,0);
                if(m_GameState==5){
                    p_RenderTime(true);
                }
                // Digits sit at x 166 in 34-unit steps, the same grid p_OnUpdate uses to pick a
                // digit.
                if(m_GameState==14){
                    int x=166;
                    for(int index=0;index<=3;index=index+1){
                        String text=String.valueOf(m_CodeDigit[index]);
                        p_FontDraw(text,x,332,0.0f,1.0f,1.0f,0);
                        x+=34;
                    }
                }
                // Boxes are drawn from x 122 in 50-unit steps, each 2 units higher than the last,
                // tinted by their value; 5 is black.
                if(m_GameState==10){
                    int x2=122;
                    int y=268;
                    for(int index2=0;index2<=3;index2=index2+1){
                        int colCode=m_ColorCode[index2];
                        if(colCode==0){
                            bb_graphics.g_SetColor(255.0f,255.0f,255.0f);
                        }else{
                            if(colCode==1){
                                bb_graphics.g_SetColor(80.0f,80.0f,80.0f);
                            }else{
                                if(colCode==2){
                                    bb_graphics.g_SetColor(195.0f,165.0f,120.0f);
                                }else{
                                    if(colCode==3){
                                        bb_graphics.g_SetColor(20.0f,100.0f,20.0f);
                                    }else{
                                        if(colCode==4){
                                            bb_graphics.g_SetColor(190.0f,180.0f,90.0f);
                                        }else{
                                            if(colCode==5){
                                                bb_graphics.g_SetColor(0.0f,0.0f,0.0f);
                                            }else{
                                                if(colCode==6){
                                                    bb_graphics.g_SetColor(20.0f,60.0f,100.0f);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        bb_graphics.g_DrawImage(m_ColorBox,x2,y,0);
                        x2+=50;
                        y-=2;
                    }
                    bb_graphics.g_SetColor(255.0f,255.0f,255.0f);
                }
                if(m_GameState>6){
                    p_StashDraw();
                    p_RenderTime(false);
                }
            }
        }
        // Unless ads are off, a dark strip covers the top 54 units on every screen except the
        // splash.
        if(!m_AdsFree){
            if(m_GameState!=1){
                bb_graphics.g_SetColor(10.0f,10.0f,10.0f);
                bb_graphics.g_SetAlpha(0.9f);
                bb_graphics.g_DrawRect(0.0f,0.0f,480.0f,54.0f);
                bb_graphics.g_SetAlpha(1.0f);
                bb_graphics.g_SetColor(255.0f,255.0f,255.0f);
            }
        }
        // The message image is drawn last, over everything; any play tap clears m_ShowMessage.
        if(m_ShowMessage){
            bb_graphics.g_DrawImage(m_Message,240.0f,210.0f,0);
        }
        bb_graphics.g_PopMatrix();
        return 1;
    }
}
