/*
 * Bounce-style easing curve run through BaseEasingMethod with a fixed duration: calculate moves
 * from startValue to startValue + amount, overshooting nothing but dipping back in shrinking
 * bounces.
 */
package me.james.biuedittext;

public class BounceEaseOut extends BaseEasingMethod {

    public BounceEaseOut(float duration){
        super(duration);
    }

    @Override
    public Float calculate(float currentTime, float startValue, float amount, float duration) {
        // Time is normalized to t = currentTime/duration and split at 1/2.75, 2/2.75 and 2.5/2.75;
        // each segment is a parabola peaking at 1, 0.75, 0.9375 and 0.984375 of amount, e.g. t = 1
        // gives 7.5625*(0.125/2.75)^2 + 0.984375 = 1, so the value ends at startValue + amount.
        if ((currentTime /= duration) < (1 / 2.75f)) {
            return amount * (7.5625f * currentTime * currentTime) + startValue;
        } else if (currentTime < (2 / 2.75f)) {
            return amount * (7.5625f * (currentTime -= (1.5f / 2.75f)) * currentTime + .75f) + startValue;
        } else if (currentTime < (2.5 / 2.75)) {
            return amount * (7.5625f * (currentTime -= (2.25f / 2.75f)) * currentTime + .9375f) + startValue;
        } else {
            return amount * (7.5625f * (currentTime -= (2.625f / 2.75f)) * currentTime + .984375f)
                    + startValue;
        }
    }
}
