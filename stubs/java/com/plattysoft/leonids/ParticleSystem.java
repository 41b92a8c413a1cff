// Stand-in for the Leonids particle library (com.plattysoft.leonids, Apache-2.0, which no registry
// serves), in the modified form the keyboard's effect layer was written against:
// com.plattysoft.leonids.ParticleSystem. It draws its particles in a view added to the parent
// ViewGroup. oneShot bursts every particle once from a rectangle; emitAmbient keeps particles alive
// over an area, each starting again at a new random point when its time is up (withRespawn), with
// ages spread at the start (withRandomStartTimes). Positions are in window coordinates, as in
// Leonids (the parent's position in the window is taken off).
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.plattysoft.leonids.initializers.ParticleInitializer;
import com.plattysoft.leonids.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    /** Life of each particle in ms. */
    public long mTimeToLive;
    public final List<ParticleModifier> mModifiers = new ArrayList<>();
    public final List<ParticleInitializer> mInitializers = new ArrayList<>();
    /** px per dp, for speeds given in dp per ms. */
    public final float mDpToPxScale;

    private final ViewGroup mParentView;
    private final int mMaxParticles;
    private final Random mRandom = new Random();
    private final ArrayList<Particle> mParticles = new ArrayList<>();
    private final ArrayList<Particle> mActiveParticles = new ArrayList<>();
    private final int[] mParentLocation = new int[2];
    private ParticleField mDrawingView;
    private ValueAnimator mAnimator;
    private long mCurrentTime;
    private boolean mRandomStartTimes;
    private boolean mRespawn;
    private boolean mEmitting;
    private int mAreaX;
    private int mAreaY;
    private int mAreaWidth;
    private int mAreaHeight;

    public ParticleSystem(ViewGroup parentView, int maxParticles, Drawable drawable, long timeToLive) {
        mParentView = parentView;
        mMaxParticles = maxParticles;
        mTimeToLive = timeToLive;
        DisplayMetrics metrics = parentView.getContext().getResources().getDisplayMetrics();
        mDpToPxScale = metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT;
        Bitmap bitmap = toBitmap(drawable);
        for (int i = 0; i < maxParticles; i++) {
            mParticles.add(new Particle(bitmap));
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public ParticleSystem addModifier(ParticleModifier modifier) {
        mModifiers.add(modifier);
        return this;
    }

    public ParticleSystem addInitializer(ParticleInitializer initializer) {
        mInitializers.add(initializer);
        return this;
    }

    /** Spreads the ages of the first particles over their life, so an effect starts already full. */
    public ParticleSystem withRandomStartTimes() {
        mRandomStartTimes = true;
        return this;
    }

    /** Starts a particle again at a new random point each time its life ends, until stop(). */
    public ParticleSystem withRespawn() {
        mRespawn = true;
        return this;
    }

    /**
     * Bursts every particle once from random points of the rectangle at position (x, y) of the
     * given size; the time runs through the interpolator over the particles' life.
     */
    public void oneShot(int[] position, int width, int height, Interpolator interpolator) {
        setArea(position, width, height);
        mEmitting = false;
        startDrawing();
        for (int i = 0; i < mMaxParticles && !mParticles.isEmpty(); i++) {
            startParticle(0L);
        }
        mAnimator = ValueAnimator.ofInt(0, (int) mTimeToLive);
        mAnimator.setDuration(mTimeToLive);
        mAnimator.setInterpolator(interpolator != null ? interpolator : new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onUpdate((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                cleanupAnimation();
            }
        });
        mAnimator.start();
    }

    /**
     * Keeps the particles alive over the area from origin (x, y): range pixels wide and as high as
     * the parent, until stop() or cancel().
     */
    public void emitAmbient(int[] origin, int range) {
        int height = mParentView.getHeight();
        if (height <= 0) {
            height = range;
        }
        setArea(origin, range, height);
        mEmitting = true;
        startDrawing();
        for (int i = 0; i < mMaxParticles && !mParticles.isEmpty(); i++) {
            long start = mRandomStartTimes ? -(long) (mRandom.nextFloat() * mTimeToLive) : 0L;
            startParticle(start);
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(1000L);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        final long startTime = System.currentTimeMillis();
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onUpdate(System.currentTimeMillis() - startTime);
                if (!mEmitting && mActiveParticles.isEmpty()) {
                    animation.cancel();
                }
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                cleanupAnimation();
            }
        });
        mAnimator.start();
    }

    /** Stops starting particles; those alive finish their life. */
    public void stop() {
        mEmitting = false;
        mRespawn = false;
    }

    /** Ends the effect at once and removes its view. */
    public void cancel() {
        mEmitting = false;
        mRespawn = false;
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        cleanupAnimation();
    }

    private void setArea(int[] position, int width, int height) {
        mParentView.getLocationInWindow(mParentLocation);
        mAreaX = position[0] - mParentLocation[0];
        mAreaY = position[1] - mParentLocation[1];
        mAreaWidth = Math.max(0, width);
        mAreaHeight = Math.max(0, height);
    }

    private void startDrawing() {
        if (mDrawingView == null) {
            mDrawingView = new ParticleField(mParentView.getContext());
            mParentView.addView(mDrawingView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mCurrentTime = 0L;
    }

    private void startParticle(long startTime) {
        Particle p = mParticles.remove(0);
        p.init();
        for (ParticleInitializer initializer : mInitializers) {
            initializer.initParticle(p, mRandom);
        }
        float x = mAreaX + (mAreaWidth > 0 ? mRandom.nextInt(mAreaWidth) : 0);
        float y = mAreaY + (mAreaHeight > 0 ? mRandom.nextInt(mAreaHeight) : 0);
        p.configure(mTimeToLive, x, y);
        p.activate(startTime, mModifiers);
        mActiveParticles.add(p);
    }

    private void onUpdate(long miliseconds) {
        mCurrentTime = miliseconds;
        for (int i = mActiveParticles.size() - 1; i >= 0; i--) {
            Particle p = mActiveParticles.get(i);
            if (!p.update(miliseconds)) {
                mActiveParticles.remove(i);
                mParticles.add(p);
            }
        }
        if (mEmitting && mRespawn) {
            while (mActiveParticles.size() < mMaxParticles && !mParticles.isEmpty()) {
                startParticle(miliseconds);
            }
        }
        if (mDrawingView != null) {
            mDrawingView.postInvalidate();
        }
    }

    private void cleanupAnimation() {
        if (mDrawingView != null) {
            mParentView.removeView(mDrawingView);
            mDrawingView = null;
        }
        mParticles.addAll(mActiveParticles);
        mActiveParticles.clear();
    }

    /** The view the particles are drawn in. */
    private final class ParticleField extends View {
        ParticleField(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int i = 0; i < mActiveParticles.size(); i++) {
                mActiveParticles.get(i).draw(canvas);
            }
        }
    }
}
