/*
 * Runs the game as a single Android activity. onCreate fills the shared statics, builds the game
 * object and a custom view; the view's first size change creates an offscreen bitmap canvas, calls
 * p_OnCreate and starts the tick loop. Each tick on the main thread runs update, clears the
 * touch-hit count, renders into the bitmap, asks the view to redraw it and schedules the next
 * tick. Pausing cancels the pending tick, and resuming calls p_OnResume and restarts it.
 */
package com.RalleZo.ComixEscape;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class MonkeyGame extends Activity implements Runnable{
    c_App m_Game=null;
    View m_View=null;
    Bitmap m_Frame=null;
    /**
     * Bound to the main looper, so ticks, touch events and drawing all run on one thread and share
     * the static state without locking.
     */
    Handler m_Handler=new Handler(Looper.getMainLooper());
    /**
     * Absolute uptime in milliseconds of the next tick, kept as a double so fractional periods add
     * up without drift; at 60 Hz each tick adds 16.666 ms.
     */
    double m_NextTick=0;
    boolean m_Paused=false;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        bb_app.g__game=this;
        bb_app.g__start=SystemClock.uptimeMillis();
        bb_audio.g__pool=new SoundPool.Builder().setMaxStreams(32).build();
        bb_audio.g__streams=new int[32];
        m_Game=(new c_ComixEscape()).m_ComixEscape_new();
        m_View=new View(this){
            @Override
            protected void onSizeChanged(int w,int h,int oldw,int oldh){
                // Only the first size change builds the frame and starts the game, so later
                // resizes keep the original bitmap size.
                if(m_Frame==null){
                    m_Frame=Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
                    bb_graphics.g__canvas=new Canvas(m_Frame);
                    m_Game.p_OnCreate();
                    p_StartTicks();
                }
            }
            @Override
            protected void onDraw(Canvas canvas){
                if(m_Frame!=null){
                    canvas.drawBitmap(m_Frame,0.0f,0.0f,null);
                }
            }
            @Override
            public boolean onTouchEvent(MotionEvent event){
                if(event.getActionMasked()==MotionEvent.ACTION_DOWN){
                    // Only presses are counted, and run resets the count after each update, so it
                    // holds the presses since the previous tick.
                    bb_input.g__hits+=1;
                }
                bb_input.g__x=event.getX();
                bb_input.g__y=event.getY();
                return true;
            }
        };
        setContentView(m_View);
    }
    public final void p_StartTicks(){
        m_NextTick=SystemClock.uptimeMillis();
        m_Handler.post(this);
    }
    @Override
    public void run(){
        m_Game.p_OnUpdate();
        // Cleared between update and render, so a press is seen by just one update.
        bb_input.g__hits=0;
        m_Game.p_OnRender();
        m_View.invalidate();
        // Adds to the planned time instead of the current time, so one late tick does not delay
        // all later ones; while g__updateRate is still 0 the period is infinite.
        m_NextTick+=1000.0/bb_app.g__updateRate;
        m_Handler.postAtTime(this,(long)m_NextTick);
    }
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        if(keyCode==KeyEvent.KEYCODE_BACK){
            m_Game.p_OnBack();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
    @Override
    protected void onPause(){
        super.onPause();
        m_Handler.removeCallbacks(this);
        m_Paused=true;
    }
    @Override
    protected void onResume(){
        super.onResume();
        // The m_Frame check skips resuming a game that onSizeChanged never created and started.
        if(m_Paused && m_Frame!=null){
            m_Game.p_OnResume();
            p_StartTicks();
        }
        m_Paused=false;
    }
}
