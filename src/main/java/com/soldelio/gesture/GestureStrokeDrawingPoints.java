package com.soldelio.gesture;

/**
 * The points of one gesture stroke kept for drawing its trail: x, y and the time of each
 * (milliseconds from the stroke's down, see BatchInputArbiter.elapsedTime).
 */
public final class GestureStrokeDrawingPoints {
    private final GestureStrokeDrawingParams params;
    private int[] xs = new int[64];
    private int[] ys = new int[64];
    private int[] times = new int[64];
    private int size;
    /** Bumped on each new stroke, so a drawer can tell strokes apart. */
    private int strokeId;

    public GestureStrokeDrawingPoints(GestureStrokeDrawingParams params) {
        this.params = params;
    }

    public void addDownPoint(int x, int y, int elapsedTime) {
        size = 0;
        strokeId++;
        append(x, y, elapsedTime);
    }

    public void addMovePoint(int x, int y, int elapsedTime) {
        if (size > 0) {
            int dx = x - xs[size - 1];
            int dy = y - ys[size - 1];
            if (dx * dx + dy * dy < params.minSamplingDistance * params.minSamplingDistance) {
                return;
            }
        }
        append(x, y, elapsedTime);
    }

    private void append(int x, int y, int time) {
        if (size >= params.maxPoints) {
            // Drop the oldest half; they have long faded out.
            int keep = size / 2;
            System.arraycopy(xs, size - keep, xs, 0, keep);
            System.arraycopy(ys, size - keep, ys, 0, keep);
            System.arraycopy(times, size - keep, times, 0, keep);
            size = keep;
        }
        if (size == xs.length) {
            int n = size * 2;
            xs = java.util.Arrays.copyOf(xs, n);
            ys = java.util.Arrays.copyOf(ys, n);
            times = java.util.Arrays.copyOf(times, n);
        }
        xs[size] = x;
        ys[size] = y;
        times[size] = time;
        size++;
    }

    public int size() {
        return size;
    }

    public int getX(int index) {
        return xs[index];
    }

    public int getY(int index) {
        return ys[index];
    }

    public int getTime(int index) {
        return times[index];
    }

    public int getStrokeId() {
        return strokeId;
    }

    public void reset() {
        size = 0;
    }
}
