/*
 * Rotates a view about the Y axis as a one-shot Animation while moving it along Z. Chained setters
 * set the pivot, angles, depth, duration and direction. startAnim then stores the end callback and
 * starts the animation on the view. initialize installs an accelerating interpolator and makes the
 * object its own listener, so onAnimationEnd runs that callback.
 */
package com.brarato.utils

import android.graphics.Camera
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation

class Rotate3dAnimation(val view: View) : Animation(), Animation.AnimationListener {

    private val scale = view.context.resources.displayMetrics.density
    private val camera = Camera()

    private var fromDegrees = 0f
    private var toDegrees = 0f

    private var depthZ = 1f

    /**
     * Read once at construction, so before layout the view's size is 0 and setCenter must supply
     * the pivot.
     */
    private var centerX = view.width / 2f
    private var centerY = view.height / 2f

    private var reverse = false

    private var onAnimEnd: (() -> Unit)? = null

    fun startAnim(onAnimEnd: (() -> Unit)? = null) {
        this.onAnimEnd = onAnimEnd
        view.startAnimation(this)
    }

    fun setCenter(centerX: Float, centerY: Float): Rotate3dAnimation {
        this.centerX = centerX
        this.centerY = centerY
        return this
    }

    fun setDegress(from: Float, to: Float): Rotate3dAnimation {
        this.fromDegrees = from
        this.toDegrees = to
        return this
    }

    fun setDepth(depthZ: Float): Rotate3dAnimation {
        this.depthZ = depthZ
        return this
    }

    fun duration(duration: Long): Rotate3dAnimation {
        super.setDuration(duration)
        return this
    }

    fun setReverse(reverse: Boolean): Rotate3dAnimation {
        this.reverse = reverse
        return this
    }

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        interpolator = AccelerateInterpolator()
        // Registering itself here replaces any listener set earlier, which keeps the onAnimEnd
        // path working.
        setAnimationListener(this)
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        super.applyTransformation(interpolatedTime, t)

        // Linear blend of the angles; for example, from 0 to 90 at interpolatedTime 0.5 gives 45
        // degrees.
        val degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime
        val matrix = t?.matrix

        camera.save()
        // Reversed, the Z offset grows from 0 to depthZ; otherwise it shrinks from depthZ to 0.
        if (reverse) {
            camera.translate(0f, 0f, depthZ * interpolatedTime)
        } else {
            camera.translate(0f, 0f, depthZ * (1.0f - interpolatedTime))
        }
        camera.rotateY(degrees)
        camera.getMatrix(matrix)
        camera.restore()

        val values = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        matrix?.getValues(values)
        // Index 6 is a perspective entry, and dividing it by density scales the perspective for
        // the screen.
        values[6] /= scale
        matrix?.setValues(values)
        // The pre and post translations make the rotation pivot on the center point instead of the
        // view's origin.
        matrix?.preTranslate(-centerX, -centerY)
        matrix?.postTranslate(centerX, centerY)
    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
        onAnimEnd?.invoke()
    }

    override fun onAnimationStart(animation: Animation?) {

    }
}
