/*
 * Keeps one shared libGDX asset manager for the whole app, created lazily by get() and released by
 * destroy(). Its helpers fetch assets that must already have been loaded through it, and wrap
 * textures as scene2d drawables.
 */
package com.zalnobex.learntowrite.models;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class Assets extends AssetManager
{
    private static Assets sInstance;
    
    public static Assets get()
    {
        // Creating the manager also registers it with Texture, so libGDX can reload managed
        // textures through it after the graphics context is lost.
        if (sInstance == null)
        {
            sInstance = new Assets();
            Texture.setAssetManager(sInstance);
        }
        
        return sInstance;
    }
    
    public static void destroy()
    {
        if (sInstance != null)
        {
            sInstance.dispose();
            // Clearing the reference makes a later get() build and register a fresh manager
            // instead of returning the disposed one.
            sInstance = null;
        }
    }
    
    private Assets()
    {
        super();
    }
    
    public TextureRegionDrawable getTextureRegionDrawable(String filename)
    {
        // Throws if the file has not finished loading, and each call makes a new region and
        // drawable covering the whole texture.
        Texture tex = get(filename, Texture.class);
        TextureRegion texReg = new TextureRegion(tex);
        return new TextureRegionDrawable(texReg);
    }
    
    Music getMusic(String filename)
    {
        return get(filename, Music.class);
    }
    
    Sound getSound(String filename)
    {
        return get(filename, Sound.class);
    }
}
