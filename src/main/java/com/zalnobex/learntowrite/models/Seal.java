/*
 * A sprite showing the skin's passed_seal region, wrapped as a drawable for the parent
 * constructor.
 */
package com.zalnobex.learntowrite.models;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Seal extends Sprite
{
    public Seal(Skin skin)
    {
        super(new TextureRegionDrawable(skin.getRegion("passed_seal")));
    }
}
