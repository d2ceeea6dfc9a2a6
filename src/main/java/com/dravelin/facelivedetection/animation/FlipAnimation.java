/*
 * Rotates a view about the vertical axis through a fixed pivot while moving it along the camera's
 * depth axis, with the angle interpolated linearly from fromDegrees to toDegrees. initialize
 * creates the Camera that applyTransformation uses to build the 3D transform for each frame, so
 * initialize must run before the first frame. With reverse false the view starts pushed back by
 * depth and comes forward to zero; with reverse true it starts at zero and recedes to depth.
 */
package com.dravelin.facelivedetection.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depth;
    private final boolean reverse;
    private Camera camera;

    public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Created here rather than in the constructor, so applyTransformation relies on the
        // framework calling initialize first.
        this.camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // Linear interpolation of the angle; for example, from 0 to 180 at interpolatedTime 0.25
        // gives 45 degrees.
        float degrees = fromDegrees + ((this.toDegrees - fromDegrees) * interpolatedTime);

        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        // save and restore bracket the translate and rotate, so each frame starts from an
        // untransformed camera instead of piling up the previous frame's changes.
        camera.save();
        if (this.reverse) {
            camera.translate(0.0f, 0.0f, this.depth * interpolatedTime);
        } else {
            // At interpolatedTime 0 the full depth is applied and at 1 none, so the view ends at
            // its normal distance.
            camera.translate(0.0f, 0.0f, this.depth * (1.0f - interpolatedTime));
        }

        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Camera rotates about the origin, so the pivot is moved to the origin before the rotation
        // and moved back afterwards, giving a turn about (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
