/*
 * Mutable holder for four edge values and one extra integer.
 */
package app.metrics;

public final class Measures {
    public int extra;

    public int left;
    public int top;
    public int right;
    public int bottom;
}
