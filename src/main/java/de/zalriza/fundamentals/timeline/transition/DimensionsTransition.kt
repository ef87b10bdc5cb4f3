/*
 * Animates a view from its start width and x/y position to its end ones during a scene change.
 * captureStartValues and captureEndValues both record measured width, height, x and y into the
 * TransitionValues map under two property keys. createAnimator reads both maps and drives a 0-to-1
 * ValueAnimator. Its updates interpolate width, x and y, then request a new layout. Height is
 * captured but never animated.
 */
package de.zalriza.fundamentals.timeline.transition

import android.animation.Animator
import android.animation.FloatEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.transition.Transition
import android.transition.TransitionValues
import android.util.AttributeSet
import android.view.ViewGroup
import java.util.HashMap
import java.util.Vector

/**
 * Transition that animates the width and the position of a view.
 */
class DimensionsTransition(context: Context, attributeSet: AttributeSet) : Transition(context, attributeSet) {
    /**
     * Keeps the map from the last captureStartValues call. createAnimator reads its start values
     * from its startValues parameter, not from here.
     */
    private var startValues = HashMap<String, Vector<*>>()

    /**
     * Returned from getTransitionProperties to name the keys this transition writes; the strings
     * match the two keys in Constants.
     */
    private val transitionProperties = arrayOf("fundamentals:dimensionstransition:dimension",
            "fundamentals:dimensionstransition:position")

    override fun getTransitionProperties(): Array<String> {
        return transitionProperties
    }

    override fun captureStartValues(transitionValues: TransitionValues?) {
        startValues = captureValues(transitionValues)
    }

    override fun captureEndValues(transitionValues: TransitionValues?) {
        captureValues(transitionValues)
    }

    /**
     * Stores both two-element vectors in transitionValues.values, which createAnimator reads, and
     * in a returned map. With a null transitionValues the vectors hold nulls and nothing enters
     * the framework map.
     */
    private fun captureValues(transitionValues: TransitionValues?): HashMap<String, Vector<*>> {
        val capturedValues = HashMap<String, Vector<*>>()

        val dimension = Vector<Int?>(2)
        dimension.add(transitionValues?.view?.measuredWidth)
        dimension.add(transitionValues?.view?.measuredHeight)

        transitionValues?.values?.put(DIMENSION_TRANSITION_DIMENSION_PROPERTY_NAME, dimension)
        capturedValues.put(DIMENSION_TRANSITION_DIMENSION_PROPERTY_NAME, dimension)

        val position = Vector<Float?>(2)
        position.add(transitionValues?.view?.x)
        position.add(transitionValues?.view?.y)

        transitionValues?.values?.put(DIMENSION_TRANSITION_POSITION_PROPERTY_NAME, position)
        capturedValues.put(DIMENSION_TRANSITION_POSITION_PROPERTY_NAME, position)

        return capturedValues
    }

    override fun createAnimator(sceneRoot: ViewGroup, startValues: TransitionValues?, endValues: TransitionValues?): Animator? {

        // Without an end state there is nothing to animate towards, so no animator is returned.
        if (endValues == null) {
            return null
        }

        // These casts assume captureValues ran for the end scene, so both keys are present.
        val endDimension = endValues.values[DIMENSION_TRANSITION_DIMENSION_PROPERTY_NAME] as Vector<Int>
        val endPosition = endValues.values[DIMENSION_TRANSITION_POSITION_PROPERTY_NAME] as Vector<Float>

        // A view with no start state is not animated.
        if (startValues == null) {
            return null
        }
        val startDimension = startValues.values[DIMENSION_TRANSITION_DIMENSION_PROPERTY_NAME] as Vector<*>
        val startPosition = startValues.values[DIMENSION_TRANSITION_POSITION_PROPERTY_NAME] as Vector<*>

        val endView = endValues.view

        val evaluator = FloatEvaluator()
        // Each frame maps the 0-to-1 fraction onto every property through getEvaluatedValue, so
        // width, x and y move in step.
        val animator = ValueAnimator.ofFloat(0F, 1F)
        animator.addUpdateListener { animation ->
            run {
                // Index 0 of the dimension vector is the measured width. Changing
                // layoutParams.width takes effect only after the requestLayout call below.
                endView.layoutParams.width = getEvaluatedValue(evaluator, animation, startDimension, endDimension, 0).toInt()
                endView.x = getEvaluatedValue(evaluator, animation, startPosition, endPosition, 0)
                endView.y = getEvaluatedValue(evaluator, animation, startPosition, endPosition, 1)
                endView.requestLayout()
            }
        }
        return animator
    }

    /**
     * Interpolates linearly on element index as start + fraction * (end - start). For example, a
     * start x of 0 and an end x of 200 at fraction 0.25 gives 50. A null element fails the Number
     * cast.
     */
    private fun getEvaluatedValue(evaluator: FloatEvaluator, animation: ValueAnimator, startValue: Vector<*>, endValue: Vector<*>, index: Int): Float {
        return evaluator.evaluate(
                animation.animatedFraction, startValue[index] as Number, endValue[index] as Number)
    }

    companion object Constants {
        private const val DIMENSION_TRANSITION_DIMENSION_PROPERTY_NAME = "fundamentals:dimensionstransition:dimension"

        private const val DIMENSION_TRANSITION_POSITION_PROPERTY_NAME = "fundamentals:dimensionstransition:position"
    }
}
