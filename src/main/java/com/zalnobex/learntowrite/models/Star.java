/*
 * Animates a star from a start point to a fixed target, moving it a set number of pixels per
 * update() call. While it moves, the lit texture is drawn at its position and an unlit placeholder
 * at the target. When it arrives, got is set and a one-second pop in scale plays. Callers use
 * startMove once, then call update every frame; draw only reads the state that update writes.
 */
package com.zalnobex.learntowrite.models;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Star extends Image {

    TextureRegion textureRegionOn;
    TextureRegion textureRegionOff;

    public boolean isMoving = false;

    private boolean isScaling = false;
    public boolean got = false;
    public Vector3 dir;

    Vector3 scale = new Vector3();
    public Vector3 targetPos;
    float scaleTime = 0;
    private Vector3 originPos;
    public int speed;

    public Star(Skin skin, float posX, float posY, Vector3 target, int speed) {
        setPosition(posX, posY);
        targetPos = target;
        this.speed = speed;
        // Both regions must exist in the skin under these names; the lit one is drawn while moving
        // or collected, the unlit one marks the target.
        textureRegionOn = new TextureRegion(skin.getRegion("yellow-star"));
        textureRegionOff = new TextureRegion(skin.getRegion("star_try"));
    }

    public void setToTargetPos() {
        setPosition(targetPos.x, targetPos.y);
    }

    /**
     * dir becomes the unit vector from the start to the target: from (0,0) to (30,40) it is
     * (0.6,0.8).
     */
    public void startMove(float from_x, float from_y) {
        setPosition(from_x, from_y);
        originPos = new Vector3(getX(), getY(), 0);
        dir = new Vector3(targetPos);
        dir.sub(originPos);
        dir.nor();
        isMoving = true;
    }

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
        if (isMoving) {
            batch.draw(textureRegionOn, getX(), getY());
            batch.draw(textureRegionOff, targetPos.x, targetPos.y);
        } else if (got) {
            // Scale is 1 + 0.3 × scaleTime, so the star grows from 1 to about 1.3 across the pop
            // and is drawn about its own center.
            batch.draw(textureRegionOn, getX(), getY(), textureRegionOn.getRegionWidth() / 2,
                    textureRegionOn.getRegionHeight() / 2, textureRegionOn.getRegionWidth(),
                    textureRegionOn.getRegionHeight(), (scale.x * scaleTime) + 1, (scale.y * scaleTime) + 1, 0);
        } else {
            batch.draw(textureRegionOff, targetPos.x, targetPos.y);
        }
    }

    public void update() {
        if (isMoving) {
            got = false;
            // The step is speed pixels per call along dir and does not use frame time.
            originPos.set(getX() + (dir.x * speed), getY() + dir.y * speed, 0);
            setPosition(originPos.x, originPos.y);
            Gdx.app.log("learntowrite", "star pos " + getX() + " " + getY());
            // sub() changes originPos, which is rewritten on the next call. Arrival is when less
            // than one step remains: with speed 10 and 6 pixels left, the star snaps onto the
            // target and does not overshoot.
            if (originPos.sub(targetPos).len() < speed) {
                setPosition(targetPos.x, targetPos.y);
                isMoving = false;
                got = true;
                scale.set(.3f, .3f, 0);
                isScaling = true;
            }
        }
        if (isScaling) {
            scaleTime += Gdx.graphics.getDeltaTime();
            // After one second the pop ends; scaleTime goes back to 0, so the drawn scale returns
            // to exactly 1.
            if (scaleTime > 1) {
                isScaling = false;
                scaleTime = 0;
                scale.set(1, 1, 1);
            }
        }
    }
}
