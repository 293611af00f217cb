/*
 * Integer counter that steps through min..max and counts how often it passes an end. In cyclic
 * mode it bounces between the ends; otherwise it wraps from max back to min. Call reset or
 * randomStart before next. Once the wrap count reaches a non-negative limit, next returns -1.
 */
package com.lannoren.android_launcher;

final class RangeCounter {

    private int current;
    private int step;
    private int wraps;
    public int min, max, base, extra, order, limit;
    public boolean cyclic;
    public String label;
    public float weight;
    private BaseComponent source; 
    
    RangeCounter(BaseComponent source) {
        this.source = source;
    }
    
    //------------------------------------------------------------------------------------------------------------------------
    public final void reset() {
        current = min;
        // Starting at -1 makes the first wrap count as 0. With limit 2, next returns -1 from the
        // third wrap on.
        wraps = -1;
        step = 1;
    }
    
    //------------------------------------------------------------------------------------------------------------------------
    public final void randomStart() {
        reset();
        current = min + Utils.randomInt(max - min + 1);
    }
    
    //------------------------------------------------------------------------------------------------------------------------
    public final int current() {
        return current;
    }
    
    //------------------------------------------------------------------------------------------------------------------------
    public final int next() {
        current += step;
        if (cyclic) {
            if (current < min || current > max) {
                wraps++;
                // Example: with min 0 and max 2, next returns 1, 2, 2, 1, 0, 0, 1 after reset.
                // Each end is clamped and repeated as the step reverses.
                if (current < min) {
                    current = min;
                    step = 1;
                }
                else if (current > max) {
                    current = max;
                    step = -1;
                }
            }
        }
        else if (current > max) {
            wraps++;
            current = min;
        }
        return (limit < 0 || wraps < limit) ? current : -1;
    }
}
