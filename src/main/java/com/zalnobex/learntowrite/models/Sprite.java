/*
 * An Image actor that can center itself on its stage, with its pivot moved to its own middle so
 * later scaling or rotation happens about the center.
 */
package com.zalnobex.learntowrite.models;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class Sprite extends Image {
    public Boolean Enabled = true;

    public Sprite(Drawable drawable) {
        super(drawable);
    }

    public void setCenter() {
        // Without a stage there is no area to center against, so the call does nothing.
        if (getStage() == null)
            return;

        setOrigin();
        setPosition((getStage().getWidth() - getWidth()) / 2, (getStage().getHeight() - getHeight()) / 2);
    }

    public void setOrigin() {
        setOrigin(getWidth() / 2, getHeight() / 2);
    }
}
