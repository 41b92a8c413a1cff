// Stand-in for the Leonids particle library (com.plattysoft.leonids, Apache-2.0, which no registry
// serves), in the modified form the keyboard's effect layer was written against:
// com.plattysoft.leonids.Particle. Besides Leonids' fields it carries the state of the keyboard's
// tilt-driven extra speed (ExtraSpeedModifier, SpeedModuleArrayInitializer). Positions advance by
// speed x elapsed time, so a speed change takes effect from that frame on.
package com.plattysoft.leonids;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.plattysoft.leonids.modifiers.ParticleModifier;

import java.util.List;

public class Particle {
    protected Bitmap mImage;

    public float mCurrentX;
    public float mCurrentY;
    public float mScale = 1f;
    /** The scale the initializers gave, kept for modifiers that scale relative to it. */
    public float mStartScale = 1f;
    public int mAlpha = 255;
    public float mInitialRotation = 0f;
    public float mRotationSpeed = 0f;
    /** Speed in px per ms. */
    public float mSpeedX = 0f;
    public float mSpeedY = 0f;
    public float mAccelerationX;
    public float mAccelerationY;

    /** Horizontal speed before any extra (tilt) speed is added. */
    public float mBaseSpeedX;
    /** Extra speed the initializer drew for this particle. */
    public float mExtraSpeedX;
    public float mExtraSpeedY;
    /** How strongly the extra speed moves this particle. */
    public float mExtraSpeedFactor = 1f;
    /** Age (ms) at the last extra speed step, the step count in the current cycle, and whether
     * the first cycle (which only records the start and target speeds) is still running. */
    public long mLastExtraSpeedUpdate;
    public int mExtraSpeedStep;
    public boolean mFirstExtraSpeedCycle = true;
    /** Extra speed interpolated from (From) towards (To) over one cycle. */
    public float mExtraSpeedFromX;
    public float mExtraSpeedFromY;
    public float mExtraSpeedToX;
    public float mExtraSpeedToY;

    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint();
    private float mRotation;
    private long mTimeToLive;
    private long mStartingMilisecond;
    private long mLastMilisecond;
    private int mBitmapHalfWidth;
    private int mBitmapHalfHeight;
    private List<ParticleModifier> mModifiers;

    public Particle(Bitmap bitmap) {
        mImage = bitmap;
    }

    /** Resets the particle before it is started again. */
    public void init() {
        mScale = 1f;
        mStartScale = 1f;
        mAlpha = 255;
        mInitialRotation = 0f;
        mRotationSpeed = 0f;
        mSpeedX = 0f;
        mSpeedY = 0f;
        mAccelerationX = 0f;
        mAccelerationY = 0f;
        mBaseSpeedX = 0f;
        mExtraSpeedX = 0f;
        mExtraSpeedY = 0f;
        mExtraSpeedFactor = 1f;
        mLastExtraSpeedUpdate = 0L;
        mExtraSpeedStep = 0;
        mFirstExtraSpeedCycle = true;
        mExtraSpeedFromX = 0f;
        mExtraSpeedFromY = 0f;
        mExtraSpeedToX = 0f;
        mExtraSpeedToY = 0f;
    }

    public void configure(long timeToLive, float emiterX, float emiterY) {
        mBitmapHalfWidth = mImage.getWidth() / 2;
        mBitmapHalfHeight = mImage.getHeight() / 2;
        mCurrentX = emiterX - mBitmapHalfWidth;
        mCurrentY = emiterY - mBitmapHalfHeight;
        mTimeToLive = timeToLive;
    }

    public long getTimeToLive() {
        return mTimeToLive;
    }

    /** Starts the particle at the given time (ms); its age counts from then. */
    public Particle activate(long startingMilisecond, List<ParticleModifier> modifiers) {
        mStartingMilisecond = startingMilisecond;
        mLastMilisecond = startingMilisecond;
        mStartScale = mScale;
        mModifiers = modifiers;
        long age = 0;
        for (ParticleModifier modifier : mModifiers) {
            modifier.activate(this, age);
        }
        return this;
    }

    /** Moves the particle to the given time (ms); false once it has outlived its time to live. */
    public boolean update(long miliseconds) {
        long age = miliseconds - mStartingMilisecond;
        if (age > mTimeToLive) {
            return false;
        }
        long dt = Math.max(0L, miliseconds - mLastMilisecond);
        mLastMilisecond = miliseconds;
        if (mModifiers != null) {
            for (ParticleModifier modifier : mModifiers) {
                modifier.apply(this, age);
            }
        }
        mCurrentX += mSpeedX * dt + mAccelerationX * dt * (2 * age - dt);
        mCurrentY += mSpeedY * dt + mAccelerationY * dt * (2 * age - dt);
        mRotation = mInitialRotation + mRotationSpeed * age / 1000f;
        return true;
    }

    public void draw(Canvas c) {
        mMatrix.reset();
        mMatrix.postRotate(mRotation, mBitmapHalfWidth, mBitmapHalfHeight);
        mMatrix.postScale(mScale, mScale, mBitmapHalfWidth, mBitmapHalfHeight);
        mMatrix.postTranslate(mCurrentX, mCurrentY);
        mPaint.setAlpha(Math.max(0, Math.min(255, mAlpha)));
        c.drawBitmap(mImage, mMatrix, mPaint);
    }
}
