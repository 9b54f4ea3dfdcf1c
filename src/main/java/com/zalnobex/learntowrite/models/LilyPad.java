/*
 * A scene2d group showing one lily pad image, sometimes with a twinkling sparkle. Its passed flag
 * is loaded from saved preferences under the pad's name. The size getters report the image alone,
 * and the static HighestNum counts consecutive passed pads when incHighestNum is called with
 * numbers in order.
 */
package com.zalnobex.learntowrite.models;

import com.zalnobex.learntowrite.screens.MainMenuScreen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class LilyPad extends Group
{
    public Boolean passed;
    public Boolean unlockedCage;
    public float padding;
    
    /**
     * Shared by every pad; nothing in this class resets it.
     */
    public static float HighestNum;
    public static float StartX;
    public static float StartY;
    
    // The lily pad image, added as a child of this group.
    Image lilyImage = null;
    
    public LilyPad( Skin skin, String imageName, float scaleChange, float paddingSize)
    {
        unlockedCage = passed = false;
        padding = 0;
        
        lilyImage = new Image( skin.getDrawable( "lily_pad"));
        setName(imageName);
        addActor(lilyImage);
        
        lilyImage.setScale(scaleChange);
        
        padding = paddingSize;
        
        // About three pads in ten get a sparkle. It repeatedly waits 1 to 5 s, grows to full size
        // in half a second, stays one second, then shrinks away, placed at a random spot within
        // 100 px.
        if (Math.random() > .7f)
        {
            Image sparkle = new Image( skin.getDrawable( "sparkle"));
            sparkle.setOrigin(sparkle.getWidth()/2, sparkle.getHeight()/2);
            sparkle.setScale(0);
            
            sparkle.addAction(Actions.forever( Actions.sequence( Actions.delay( (float)Math.random() * 4 + 1), Actions.scaleTo(1,1,.5f), Actions.delay(1), Actions.scaleTo(0,0,.5f) )));
            sparkle.setPosition( (float)Math.random() * 100, (float)Math.random() * 100);
            addActor(sparkle);
        }
        
        // The key is the image name followed by "_passed"; a missing key reads as false.
        passed = MainMenuScreen.prefs.getBoolean(imageName + "_passed", false);
    }
    
    public float getScaledWidth()
    {
        return lilyImage.getScaleX() * lilyImage.getWidth();
    }

    public float getScaledHeight()
    {
        return lilyImage.getScaleY() * lilyImage.getHeight();
    }
    
    public float getScaledWidthWithPadding()
    {
        return getScaledWidth() + padding;
    }
    
    /**
     * Raises HighestNum only when this pad is passed and num is exactly one above it; with
     * HighestNum 2, num 3 raises it to 3, while num 4 changes nothing.
     */
    public void incHighestNum( int num )
    {
        if( passed )
        {
            if( HighestNum + 1 == num )
            {
                HighestNum++;
            }
        }
    }
    
    /**
     * Unscaled image size; getScaledWidth gives the size as drawn.
     */
    @Override
    public float getWidth()
    {
        return lilyImage.getWidth();
    }
    
    @Override
    public float getHeight()
    {
        return lilyImage.getHeight();
    }
}
