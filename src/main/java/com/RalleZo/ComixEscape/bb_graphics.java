/*
 * Draws on the shared canvas that MonkeyGame points at the offscreen frame. The color and alpha
 * set by g_SetColor and g_SetAlpha apply to later rectangles and images. Images are horizontal
 * strips of equal-width frames. The matrix calls save and restore canvas transforms, so each push
 * needs a matching pop.
 */
package com.RalleZo.ComixEscape;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import java.io.IOException;
import java.io.InputStream;

class bb_graphics{
    static Canvas g__canvas=null;
    static Paint g__paint=new Paint();
    static int g__color=Color.WHITE;
    static int g__alpha=255;
    public static c_Image g_LoadImage(String path,int frameCount,int flags){
        Bitmap bitmap=null;
        try{
            InputStream stream=bb_app.g__game.getAssets().open(path);
            bitmap=BitmapFactory.decodeStream(stream);
            stream.close();
        }catch(IOException e){
        }
        // An undecodable image and an IOException both leave bitmap null, so either case returns
        // null.
        if(bitmap==null){
            return null;
        }
        return (new c_Image()).m_Image_new(bitmap,frameCount,flags);
    }
    public static int g_Cls(float r,float g,float b){
        g__canvas.drawRGB((int)r,(int)g,(int)b);
        return 0;
    }
    public static int g_SetColor(float r,float g,float b){
        g__color=Color.rgb((int)r,(int)g,(int)b);
        return 0;
    }
    public static int g_SetAlpha(float alpha){
        // Alpha runs from 0.0 to 1.0 and is scaled to 0..255, so 0.5 gives 127.
        g__alpha=(int)(alpha*255.0f);
        return 0;
    }
    public static int g_DrawRect(float x,float y,float w,float h){
        // Clears the color filter that an image draw may have left on the shared paint.
        g__paint.setColorFilter(null);
        g__paint.setColor(g__color);
        g__paint.setAlpha(g__alpha);
        g__canvas.drawRect(x,y,x+w,y+h,g__paint);
        return 0;
    }
    public static int g_DrawImage(c_Image image,float x,float y,int frame){
        return g_DrawImage2(image,x,y,0.0f,1.0f,1.0f,frame);
    }
    public static int g_DrawImage2(c_Image image,float x,float y,float rotation,float scaleX,float scaleY,int frame){
        int w=image.p_Width();
        int h=image.m_Bitmap.getHeight();
        // Multiplies each pixel's RGB by the current color, so white leaves the image unchanged
        // and (255,0,0) keeps only red.
        g__paint.setColorFilter(new LightingColorFilter(g__color,0));
        g__paint.setAlpha(g__alpha);
        // Flag bit 1 turns on bitmap filtering for smoother scaling.
        g__paint.setFilterBitmap((image.m_Flags&1)!=0);
        g__canvas.save();
        g__canvas.translate(x,y);
        // Negated because Canvas rotates clockwise, so a positive rotation turns the image
        // counterclockwise, in degrees.
        g__canvas.rotate(-rotation);
        g__canvas.scale(scaleX,scaleY);
        // The source rect picks a frame by its offset: in a 300-pixel strip of 3 frames, frame 2
        // covers x 200 to 300. The frame's top-left corner lands at (x,y), which is also the pivot
        // for rotation and scale.
        g__canvas.drawBitmap(image.m_Bitmap,new Rect(frame*w,0,frame*w+w,h),new Rect(0,0,w,h),g__paint);
        g__canvas.restore();
        return 0;
    }
    public static int g_PushMatrix(){
        g__canvas.save();
        return 0;
    }
    public static int g_PopMatrix(){
        g__canvas.restore();
        return 0;
    }
    public static int g_Scale(float x,float y){
        g__canvas.scale(x,y);
        return 0;
    }
}
