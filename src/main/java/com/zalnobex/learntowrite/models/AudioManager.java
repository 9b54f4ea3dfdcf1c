/*
 * Plays sound effects by file name through the shared Assets manager: addSound queues a file
 * there, playSound looks it up and plays it at full volume, centred, at the given pitch, and
 * disposeSound unloads it.
 */
package com.zalnobex.learntowrite.models;

import com.badlogic.gdx.audio.Sound;

/**
 * Sounds are queued on and taken from the shared Assets manager by their file names.
 */
public final class AudioManager
{
    /**
     * Global mute; while false, playSound returns before touching Assets.
     */
    private static boolean sSoundsOn = true;

    private AudioManager()
    {
    }

    public static void setSoundsOn(boolean soundsOn)
    {
        sSoundsOn = soundsOn;
    }

    public static void addSound(String filename)
    {
        getAssets().load(filename, Sound.class);
    }

    public static void playSound(String filename)
    {
        playSound(filename, 1f);
    }

    public static void playSound(String filename, float pitch)
    {
        if (sSoundsOn)
        {
            getAssets().getSound(filename).play(1f, pitch, 0f);
        }
    }

    public static void disposeSound(String filename)
    {
        getAssets().unload(filename);
    }

    public static Assets getAssets()
    {
        return Assets.get();
    }
}
