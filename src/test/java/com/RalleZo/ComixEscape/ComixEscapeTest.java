/*
 * Drives the game under Robolectric and checks its fields after scripted input. Most tests call
 * launch, which sends System.out into printed so that ad requests can be counted, and then pass
 * space-separated steps to play, which hands each one to Play.step. Taps use the game's 480x640
 * coordinates, and the named strings below chain taps for entering the room, the stash slots, the
 * puzzle codes and a whole escape. Tests read, and sometimes set, the game's fields directly.
 * ShadowPool replaces SoundPool so that loads and plays can be checked through its log.
 */
package com.RalleZo.ComixEscape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(shadows=ComixEscapeTest.ShadowPool.class)
public class ComixEscapeTest{
    // Robolectric's SoundPool gives every sound from an asset the id 0 and keeps no stop: this one numbers them and logs
    @Implements(SoundPool.class)
    public static class ShadowPool extends ShadowSoundPool{
        /**
         * Holds "play N" and "stop N" entries in call order; a test may clear it to look only at
         * later calls.
         */
        List<String> log=new ArrayList<>();
        /**
         * Starts at 0, so the first loaded sound gets id 1, the second id 2, and so on in load
         * order.
         */
        int ids=0;
        @Implementation
        protected int load(AssetFileDescriptor fd,int priority){
            return ++ids;
        }
        @Implementation
        protected int _play(int soundID,float left,float right,int priority,int loop,float rate,int playerIId){
            log.add("play "+soundID);
            // The stream id is the log's new length, so after an uncleared log each play returns a
            // different id, and stop entries name those ids.
            return log.size();
        }
        @Implementation
        protected void stop(int streamID){
            log.add("stop "+streamID);
        }
    }

    /**
     * Repeats a tap with single spaces between copies, e.g. times("1,2",3) gives "1,2 1,2 1,2".
     */
    static String times(String step,int n){
        return String.join(" ",Collections.nCopies(n,step));
    }

    /**
     * Starts the intro, skips to its last page and enters the room, as the intro test shows step
     * by step.
     */
    static final String ROOM="234,475 410,600 240,600";
    static final String BACK="58,476";
    static final String SLOT1="57,580";
    static final String SLOT2="172,580";
    /**
     * The thermostat code, to be tapped in this exact order on its two buttons.
     */
    static final String THERMOSTAT_CODE="322,216 322,255 322,255 322,216 322,255 322,216 322,216 322,216";
    /**
     * Taps the four positions 7, 4, 3 and 8 times, left to right.
     */
    static final String EXTINGUISHER_CODE=times("183,351",7)+" "+times("217,351",4)+" "+times("251,351",3)+" "+times("285,351",8);
    /**
     * Places the broom on the shelf and then returns to the room.
     */
    static final String BROOM_ON_SHELF="328,420 285,241 442,117 "+SLOT1+" 79,121 "+BACK;
    /**
     * Every tap of a full escape from the room; the walk test counts its parts to get the expected
     * click total.
     */
    static final String WALK="228,136 173,247 "+times(SLOT1,6)+" 328,420 285,241 442,117 "+SLOT2+" 79,121 "+BACK
        +" 145,114 "+THERMOSTAT_CODE+" 217,267 "+SLOT2+" "+SLOT2+" "+SLOT1+" "+SLOT2+" 100,479 "+SLOT1+" 239,206"
        +" 422,231 "+SLOT2+" 125,198 "+BACK+" 147,209 "+EXTINGUISHER_CODE+" 146,423"
        +" 84,288 "+times("153,288",3)+" "+times("203,288",4)+" "+times("253,288",5)+" "+times("303,288",6)
        +" 76,110 "+SLOT1+" 200,264 255,446 101,489 168,420 "+SLOT1+" "+SLOT2+" 224,394 285,403 "+BACK+" "+times(SLOT2,4)
        +" "+SLOT2+" "+SLOT1+" 422,231 "+SLOT1+" 287,198 "+BACK+" 442,117 349,235 "+BACK+" 422,231 "+SLOT1+" 288,343 322,263 322,263";

    /**
     * Everything printed since launch; ads searches it.
     */
    ByteArrayOutputStream printed=new ByteArrayOutputStream();
    ActivityController<MonkeyGame> controller;
    c_ComixEscape game;

    void launch(){
        // Must be redirected before Play.launch, because the banner is asked for during the logo
        // time that launch idles through.
        System.setOut(new PrintStream(printed,true));
        controller=Play.launch();
        game=(c_ComixEscape)controller.get().m_Game;
    }

    String play(String steps){
        String line="";
        // Splits on single spaces only, so steps must be joined with exactly one space, as times
        // and the constants do.
        for(String step:steps.split(" ")){
            line=Play.step(controller,step);
        }
        return line;
    }

    // puts items in the stash as if picked up, with none selected
    void hold(int... items){
        game.m_Stash=items;
        game.m_HasItems=0;
        // Counts only nonzero slots, e.g. hold(4,6,0) gives 2 items.
        for(int item:items){
            game.m_HasItems+=item!=0?1:0;
        }
        game.m_Selected=3;
    }

    int ads(String kind){
        // Counts matches of the printed marker followed by kind; the -1 limit keeps a trailing
        // empty piece, so a match at the very end still counts and two matches give three pieces
        // and 2.
        return printed.toString().split("stand-in: "+kind,-1).length-1;
    }

    @Test
    public void launchShowsTheLogoFor260FramesThenTheTitleAndAsksForTheBanner(){
        System.setOut(new PrintStream(printed,true));
        ActivityController<MonkeyGame> controller=Robolectric.buildActivity(MonkeyGame.class).setup();
        c_ComixEscape game=(c_ComixEscape)controller.get().m_Game;
        // 4200 ms falls short of the logo time and 4400 ms, which is what Play.launch idles,
        // passes it.
        ShadowLooper.idleMainLooper(4200,TimeUnit.MILLISECONDS);
        assertEquals(1,game.m_GameState);
        assertEquals(0,ads("banner"));
        ShadowLooper.idleMainLooper(200,TimeUnit.MILLISECONDS);
        assertEquals(3,game.m_GameState);
        assertEquals(1,ads("banner ad, style 1, layout 2"));
    }

    @Test
    public void introPagesGoOneByOneOrAreSkippedAndEnterOpensTheRoomWithTheClockRunning(){
        launch();
        // The first tap leaves the title; each later tap turns one intro page.
        play("234,475");
        assertEquals(4,game.m_GameState);
        for(int page=1;page<=7;page++){
            play("234,475");
            assertEquals(page,game.m_IntroCounter);
        }
        play("240,600");
        assertEquals(7,game.m_GameState);
        // A bare step with its count, as Play.step expects it.
        Play.step(controller,"wait 3");
        assertEquals(3,game.m_TotalSeconds);
        // Opens the menu, starts a new game, then taps to the intro and skips straight to its last
        // page.
        play("402,580 240,427 234,475 410,600");
        assertEquals(7,game.m_IntroCounter);
        play("240,600");
        assertEquals(7,game.m_GameState);
    }

    @Test
    public void aHotspotOpensItsCloseUpAndTheBackArrowReturnsToTheRoom(){
        launch();
        play(ROOM+" 224,394");
        assertEquals(8,game.m_GameState);
        play(BACK);
        assertEquals(7,game.m_GameState);
    }

    @Test
    public void theStashHoldsThreeItemsAndRefusesAFourthThatStaysWhereItWas(){
        launch();
        // Picks up three items and returns to the room, filling all slots.
        play(ROOM+" 228,136 173,247 328,420 285,241 224,394 285,403 "+BACK);
        assertArrayEquals(new int[]{16,1,4},game.m_Stash);
        game.m_FireExtDone=true; // the extinguisher is open: its handle is the fourth item
        // Opens the extinguisher close-up and taps its handle.
        play("147,209 146,423");
        assertEquals(14,game.m_GameState);
        assertFalse(game.m_GotHandle);
        assertArrayEquals(new int[]{16,1,4},game.m_Stash);
    }

    @Test
    public void tappingASelectedItemChangesItAndTwoSelectedItemsCombineByRecipe(){
        launch();
        play(ROOM+" 228,136 173,247");
        for(int item:new int[]{17,2,3}){
            // The first tap selects the slot and the second changes the item, so each pair turns
            // 16 into 17, then 2, then 3.
            play(SLOT1+" "+SLOT1);
            assertEquals(item,game.m_Stash[0]);
        }
        hold(4,6,0);
        // Two changes on the first slot turn 4 into 13; one change on the second turns 6 into 7.
        play(SLOT1+" "+SLOT1+" "+SLOT1+" "+SLOT1+" "+SLOT2+" "+SLOT2);
        assertArrayEquals(new int[]{13,7,0},game.m_Stash);
        // first, second slot, and the stash after: the last pair has no recipe
        int[][] recipes={{3,7,3,8},{11,12,18,0},{13,18,14,0},{7,3,7,3}};
        for(int[] recipe:recipes){
            hold(recipe[0],recipe[1],0);
            play(SLOT1+" "+SLOT2);
            assertArrayEquals(new int[]{recipe[2],recipe[3],0},game.m_Stash);
        }
    }

    @Test
    public void aSpotThatNeedsAnItemReactsOnlyWhenThatItemIsSelected(){
        launch();
        // The spot is tapped once before and once after the first slot is selected, and neither
        // tap sets the thermostat flag.
        play(ROOM+" 228,136 173,247 328,420 285,241 442,117 79,121 "+SLOT1+" 79,121");
        assertFalse(game.m_ThermoCode);
        assertArrayEquals(new int[]{16,1,0},game.m_Stash);
        ShadowPool pool=Shadow.extract(bb_audio.g__pool);
        // Cleared so that the last entry comes from the next tap alone.
        pool.log.clear();
        play(SLOT2+" 79,121");
        assertTrue(game.m_ThermoCode);
        assertArrayEquals(new int[]{16,0,0},game.m_Stash);
        // The reward sound's id is the one ShadowPool's load handed out.
        assertEquals("play "+game.m_RewardSND.m_Id,pool.log.get(pool.log.size()-1));
    }

    @Test
    public void thePuzzlesOpenOnlyForTheRightEntry(){
        launch();
        // The last column gets one tap too few, and the door stays shut.
        play(ROOM+" 84,288 "+times("153,288",3)+" "+times("203,288",4)+" "+times("253,288",5)+" "+times("303,288",5));
        assertFalse(game.m_GdoorOpen);
        // The sixth tap on the last column is the one that opens the door.
        play("303,288");
        assertTrue(game.m_GdoorOpen);
        assertEquals(7,game.m_GameState);
        play("145,114 "+THERMOSTAT_CODE+" "+BACK);
        assertFalse(game.m_ThermoDone);
        // The same code only works once the broom is on the shelf.
        play(BROOM_ON_SHELF+" 145,114 "+THERMOSTAT_CODE);
        assertTrue(game.m_ThermoDone);
        play(BACK+" 147,209 "+EXTINGUISHER_CODE);
        assertFalse(game.m_FireExtDone);
        hold(8,0,0);
        // Item 8 is placed from the first slot before the code is entered again, which leaves the
        // stash empty.
        play(BACK+" 422,231 "+SLOT1+" 125,198 "+BACK+" 147,209 "+EXTINGUISHER_CODE);
        assertTrue(game.m_FireExtDone);
        assertArrayEquals(new int[]{0,0,0},game.m_Stash);
    }

    @Test
    public void theWalkEscapesAndScoresTheSecondsAndTapsThenRatesAndPlaysAgain(){
        launch();
        play(ROOM);
        // Taken after entering the room, so only the walk's own time counts toward seconds.
        long start=SystemClock.uptimeMillis();
        play(WALK);
        assertEquals(6,game.m_GameState);
        int seconds=(int)((SystemClock.uptimeMillis()-start)/1000);
        int taps=WALK.split(" ").length;
        play("241,487");
        assertEquals(5,game.m_GameState);
        assertEquals(taps,game.m_TotalClicks);
        // The score is 3000 minus the whole seconds and the taps, with a tolerance of 1 because
        // seconds are truncated; e.g. 100 taps over 60.7 s expect 2840.
        assertEquals(3000-seconds-taps,game.m_TotalScore,1);
        assertTrue(play("240,440").endsWith("opened https://play.google.com/store/apps/details?id=com.RalleZo.ComixEscape&hl=en"));
        play("226,558");
        assertEquals(3,game.m_GameState);
        assertArrayEquals(new int[]{0,0,0},game.m_Stash);
    }

    @Test
    public void theMenuGivesTheHintVideoANewGameMoreGamesAndBack(){
        launch();
        play(ROOM+" 228,136 173,247 402,580");
        assertEquals(2,game.m_GameState);
        assertTrue(play("240,528").endsWith("opened http://www.studio.example/index_mobile.htm"));
        // Goes one menu deeper and asks for the hint, which must request one interstitial.
        play("240,324 238,311");
        assertEquals(0,game.m_GameState);
        assertEquals(1,ads("interstitial"));
        assertTrue(play("238,311").endsWith("opened https://www.youtube.com/watch?v=y6ITCPh2Ack"));
        assertEquals(2750,game.m_TotalScore);
        // Leaves back to the room; the later menu taps then start a new game with an empty stash.
        play("236,514 210,610");
        assertEquals(7,game.m_GameState);
        play("402,580 240,427");
        assertEquals(3,game.m_GameState);
        assertArrayEquals(new int[]{0,0,0},game.m_Stash);
    }

    @Test
    public void theBackKeyStepsOutOfTheMenusAndEndsTheAppInTheRoomAndAResumeAsksForAnAd(){
        launch();
        // Back from the first menu level returns to the room.
        play(ROOM+" 402,580 back");
        assertEquals(7,game.m_GameState);
        // From a second menu level, back goes up only one level.
        play("402,580 240,324 back");
        assertEquals(2,game.m_GameState);
        play("back");
        assertEquals(7,game.m_GameState);
        assertFalse(controller.get().isFinishing());
        // A full pause and resume of the activity asks for an interstitial.
        play("pause");
        assertEquals(1,ads("interstitial"));
        assertTrue(play("back").endsWith("the app closed"));
    }

    @Test
    public void touchHitsCountOnlyThePressesSinceTheLastUpdate(){
        launch();
        long now=SystemClock.uptimeMillis();
        // These coordinates are view pixels, not scaled like Play.step's taps.
        controller.get().m_View.dispatchTouchEvent(MotionEvent.obtain(now,now,MotionEvent.ACTION_DOWN,5,5,0));
        controller.get().m_View.dispatchTouchEvent(MotionEvent.obtain(now,now,MotionEvent.ACTION_UP,5,5,0));
        controller.get().m_View.dispatchTouchEvent(MotionEvent.obtain(now,now,MotionEvent.ACTION_DOWN,6,7,0));
        controller.get().m_View.dispatchTouchEvent(MotionEvent.obtain(now,now,MotionEvent.ACTION_MOVE,8,9,0));
        // Both presses count, and the position follows the last move.
        assertEquals(2,bb_input.g_TouchHit(0));
        assertEquals(8.0f,bb_input.g_TouchX(0),0.0f);
        assertEquals(9.0f,bb_input.g_TouchY(0),0.0f);
        // 17 ms lets one game update run, after which the press count is cleared.
        ShadowLooper.idleMainLooper(17,TimeUnit.MILLISECONDS);
        assertEquals(0,bb_input.g_TouchHit(0));
    }

    @Test
    public void imagesLoadFromTheAssetsAndDrawOneTintedFrameAndRectsTakeWidthAndHeight(){
        launch();
        c_Image font=bb_graphics.g_LoadImage("numbers.png",10,1);
        // One of 10 frames across the image.
        assertEquals(20,font.p_Width());
        assertNull(bb_graphics.g_LoadImage("missing.png",1,1));
        Bitmap frame=Bitmap.createBitmap(60,60,Bitmap.Config.ARGB_8888);
        bb_graphics.g__canvas=new Canvas(frame);
        bb_graphics.g_SetColor(20.0f,100.0f,20.0f);
        bb_graphics.g_SetAlpha(1.0f);
        bb_graphics.g_DrawImage(font,10.0f,5.0f,3);
        // Frame 3 drawn at x 10 spans x 10 to 29, so column 29 takes the set color and column 30
        // stays empty.
        assertEquals(Color.rgb(20,100,20),frame.getPixel(29,44));
        assertEquals(0,frame.getPixel(30,44));
        // Width and height 5 from 40,50 fill x 40 to 44 and y 50 to 54, so 44,54 is painted and
        // 46,56 is not.
        bb_graphics.g_DrawRect(40.0f,50.0f,5.0f,5.0f);
        assertEquals(Color.rgb(20,100,20),frame.getPixel(44,54));
        assertEquals(0,frame.getPixel(46,56));
    }

    @Test
    public void sliceCountsNegativeIndexesFromTheEndAndClampsToTheString(){
        assertEquals("b",bb_std_lang.slice("abc",1,2));
        // -2 counts from the end of "abc", becoming index 1.
        assertEquals("bc",bb_std_lang.slice("abc",-2,3));
        assertEquals("ab",bb_std_lang.slice("abc",0,-1));
        assertEquals("abc",bb_std_lang.slice("abc",-9,99));
        assertEquals("",bb_std_lang.slice("abc",2,1));
    }

    @Test
    public void playSoundStopsWhatItsChannelPlayedBefore(){
        launch();
        ShadowPool pool=Shadow.extract(bb_audio.g__pool);
        bb_audio.g_PlaySound(game.m_ClickSND,4,0);
        bb_audio.g_PlaySound(game.m_RewardSND,4,0);
        bb_audio.g_PlaySound(game.m_ClickSND,5,0);
        // Click is stream 1 on channel 4; reward on the same channel stops stream 1 before
        // playing; channel 5 stops nothing.
        assertEquals(List.of("play 1","stop 1","play 2","play 1"),pool.log);
    }
}
