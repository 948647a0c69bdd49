package me.james.biuedittext;

/**
 * The base of the easing curves: a curve over a duration.
 */
public abstract class BaseEasingMethod {

    protected float mDuration;

    public BaseEasingMethod(float duration) {
        mDuration = duration;
    }

    public abstract Float calculate(float currentTime, float startValue, float amount, float duration);
}
