/*
 * Play.launch and Play.step are shared with ComixEscapeTest, so its tests and a command-line run
 * go through the same steps. Each step ends with a 500 ms idle and reports any page opened or
 * whether the activity is finishing.
 */
package com.RalleZo.ComixEscape;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

// The phone's part for the README's start command: launches MonkeyGame under Robolectric, lets the logo run out,
// plays the steps of -Dsteps and writes the last screen to target/screen.png.
@RunWith(RobolectricTestRunner.class)
public class Play{
    @Test
    public void play() throws Exception{
        ActivityController<MonkeyGame> controller=launch();
        // With no property set, this gives a single empty step.
        String[] steps=System.getProperty("steps","").trim().split("\\s+");
        for(int i=0;i<steps.length;i++){
            // "wait" takes the next token as its seconds and skips it.
            System.out.println(step(controller,steps[i].equals("wait")?"wait "+steps[++i]:steps[i]));
        }
        FileOutputStream out=new FileOutputStream("target/screen.png");
        // The PNG is written relative to the working directory.
        controller.get().m_Frame.compress(Bitmap.CompressFormat.PNG,100,out);
        out.close();
    }

    static ActivityController<MonkeyGame> launch(){
        ActivityController<MonkeyGame> controller=Robolectric.buildActivity(MonkeyGame.class).setup();
        // Long enough for the logo to end and the title to show, as the logo test times.
        ShadowLooper.idleMainLooper(4400,TimeUnit.MILLISECONDS);
        return controller;
    }

    // x,y taps the screen at the game's 480x640 coordinates; back, pause and wait N as the README says
    static String step(ActivityController<MonkeyGame> controller,String step){
        MonkeyGame game=controller.get();
        if(step.equals("back")){
            // Both down and up are sent, as a real key press would be.
            game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
            game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK));
        }else if(step.equals("pause")){
            // Runs the full lifecycle from pause to resume.
            controller.pause().stop().restart().start().resume();
        }else if(step.startsWith("wait ")){
            ShadowLooper.idleMainLooper(Long.parseLong(step.substring(5)),TimeUnit.SECONDS);
        }else{
            String[] xy=step.split(",");
            // Scales from the 480x640 game space to the view's size, e.g. a view 960 wide turns x
            // 240 into 480.
            float x=Float.parseFloat(xy[0])*game.m_View.getWidth()/480.0f;
            float y=Float.parseFloat(xy[1])*game.m_View.getHeight()/640.0f;
            long now=SystemClock.uptimeMillis();
            game.m_View.dispatchTouchEvent(MotionEvent.obtain(now,now,MotionEvent.ACTION_DOWN,x,y,0));
            game.m_View.dispatchTouchEvent(MotionEvent.obtain(now,now,MotionEvent.ACTION_UP,x,y,0));
        }
        // Lets the game update and draw after the step.
        ShadowLooper.idleMainLooper(500,TimeUnit.MILLISECONDS);
        // Consumes the started intent, so each opened page is reported only once.
        Intent opened=shadowOf(game).getNextStartedActivity();
        return step+(opened!=null?": opened "+opened.getData():"")+(game.isFinishing()?": the app closed":"");
    }
}
