/*
 * Checks BounceEaseOut at one time on each branch of the bounce-out curve, with start 10, change
 * 100 and duration 1000; for example, at 200 ms the expected 7.5625 × 0.2² = 0.3025 gives 10 +
 * 30.25.
 */
package me.james.biuedittext;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BounceEaseOutTest {

    @Test
    public void followsTheBounceOutCurveOnEachBranch() {
        BaseEasingMethod easing = new BounceEaseOut(1000);
        assertEquals(10f, easing.calculate(0, 10, 100, 1000), 0.001f);
        assertEquals(10f + 30.25f, easing.calculate(200, 10, 100, 1000), 0.01f);
        assertEquals(10f + 76.56f, easing.calculate(500, 10, 100, 1000), 0.01f);
        assertEquals(10f + 94.52f, easing.calculate(850, 10, 100, 1000), 0.01f);
        assertEquals(10f + 98.45f, easing.calculate(950, 10, 100, 1000), 0.01f);
        assertEquals(110f, easing.calculate(1000, 10, 100, 1000), 0.01f);
    }
}
