/*
 * Turns a stream of touch samples, each tagged with the code of the key under it, into a track
 * whose bends are marked as turns. CGesture.addPoint filters and appends a sample, adds its
 * segment to totalLength and calls scanTurns. scanTurns re-measures every point from startIndex
 * on, grades it by its sharpest angle and, of two turns within tolerance of each other, keeps only
 * the sharper. Each scanTurns call reports at most one point index, in track order, or -1.
 * setTolerance sets the proximity box and clears the collected points.
 */
package com.soldelio.keyboard.views.keyboard.event;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * detects the turning points of a touch track.
 */

public class TouchSlideGesture {
    public static boolean logEnabled;
    public static boolean enabled;

    /**
     * Start and End come only from addPoint's caller, and scanTurns never regrades them; the other
     * three are set by classifyTurn from the angle.
     */
    enum TrackPointType {
        Common,
        CommonTurning,
        CommonImportantTurning,
        Start,
        End,
    }

    /**
     * Point from user touch track;
     */
    static class TrackPoint extends Point {
        TrackPointType type;

        public double angle;

        final String code;

        /**
         * angle will be set and updated later.
         */
        public TrackPoint(double xx, double yy, TrackPointType t, String _code) {
            x = xx;
            y = yy;
            type = t;

            // 180 degrees means a straight line, so a point counts as no bend until scanTurns
            // measures it.
            angle = 180.0;

            code = _code;
        }

        public final boolean isTurn() {
            return type == TrackPointType.CommonTurning
                    || isImportant();
        }

        public final boolean isImportant() {
            return type == TrackPointType.CommonImportantTurning
                    || type == TrackPointType.Start
                    || type == TrackPointType.End;
        }

        /**
         * The box widens with the point's grade: with tolerance 20, an important point accepts up
         * to 42 px on each axis, a plain turn 36 and a common point 28.
         */
        public final boolean isNear(final Point point, double toleranceX, double toleranceY) {
            double ratio;
            if (isImportant()) {
                ratio = 2.1;
            } else if (isTurn()) {
                ratio = 1.8;
            } else {
                ratio = 1.4;
            }
            double xDistance = Math.abs(this.x - point.x);
            double yDistance = Math.abs(this.y - point.y);
            if (xDistance <= toleranceX * ratio && yDistance <= toleranceY * ratio) {
                return true;
            }
            return false;
        }

        public final boolean isPlain() {
            return !isImportant();
        }
    }

    /**
     * collect touch track
     */
    static class CGesture {
        /**
         * total path length of the gesture.
         * <p>
         * units: pixel
         */
        private double totalLength = 0.0;

        /**
         * first index in points processed by scanTurns().
         */
        private int startIndex = 0;

        /**
         * index of the last turn point found by scanTurns
         */
        private int lastTurnIndex = -1;

        /**
         * track point list
         */
        final List<TrackPoint> points = new ArrayList<>();

        /**
         * history entries; popHistory() removes the last one.
         */
        final List<Integer> history = new ArrayList<>();

        /**
         * translation tolerance in pixels along X and Y.
         */
        private int toleranceX = 20;
        private int toleranceY = 20;

        /**
         * @return length in pixels of the segment ending at point n.
         */
        private double segmentLength(int n) {
            if (n <= 0 || n >= points.size()) {
                return 0.0;
            }
            return Math.sqrt(points.get(n).distanceSquared(points.get(n - 1)));
        }

        final boolean withinTolerance(@NonNull TrackPoint point, Point besideNear) {
            return point.isNear(besideNear, toleranceX, toleranceY);
        }

        private static boolean inRange(int index, int size) {
            return index >= 0 && index < size;
        }

        /**
         * Angles are recomputed from startIndex on, since each new point can change a neighbour's
         * window. A turn within tolerance of the last kept turn competes with it: the one with the
         * larger angle becomes Common. On a tie, or when the new point is End, the earlier turn is
         * demoted instead.
         */
        private int scanTurns() {
            final int size = points.size();

            if (startIndex >= size) {
                return -1;
            }

            int lastGoodIndex = this.lastTurnIndex;
            for (int i = startIndex; i < size; ++i) {
                TrackPoint point = points.get(i);
                point.angle = minAngleAt(i);

                if (point.type != TrackPointType.Start && point.type != TrackPointType.End) {
                    classifyTurn(point);
                }

                if (point.isTurn()) {
                    if (lastGoodIndex != -1) {
                        TrackPoint rightGoodPoint = points.get(lastGoodIndex);
                        if (withinTolerance(point, rightGoodPoint)) {
                            // That earlier turn was already reported, so the new one is demoted.
                            // For example, a kept turn at 3 with startIndex 5 demotes a nearby
                            // turn at 7, and lastGoodIndex stays 3.
                            if (lastGoodIndex < startIndex) {
                                point.type = TrackPointType.Common;
                                continue;
                            }
                            if (point.angle > rightGoodPoint.angle && point.type != TrackPointType.End) {
                                point.type = TrackPointType.Common;
                                continue;
                            } else {
                                rightGoodPoint.type = TrackPointType.Common;
                            }
                        }
                    }
                    lastGoodIndex = i;
                }
            }

            // Point 0 is tried on the first call. After that, the point at startIndex is tried
            // only once four points follow it, the widest minAngleAt window; for example, index 1
            // waits until six points exist. Returning early leaves startIndex unchanged, so the
            // same point is retried on the next call.
            int nextIndex = -1;
            if (startIndex == 0) {
                nextIndex = 0;
            } else if (size - startIndex > 4) {
                nextIndex = startIndex;
            }

            if (nextIndex == -1) {
                return -1;
            }

            TrackPoint lastPoint = points.get(nextIndex);
            // A turn at the tried index is reported and remembered in lastTurnIndex. A non-turn is
            // reported only when the previous point has a different key code, never at index 0,
            // and startIndex advances either way.
            if (lastPoint.isTurn()) {
                // will use it later
                lastTurnIndex = nextIndex;
            } else if (startIndex <= 0 || points.get(startIndex - 1).code.equals(lastPoint.code)) {
                nextIndex = -1;
            }

            startIndex++;

            return nextIndex;
        }

        /**
         * Thresholds are in degrees: 135 or less is important, above 135 up to 150 is a plain
         * turn, above 150 is common. For example, 90 gives CommonImportantTurning and 140 gives
         * CommonTurning.
         */
        static void classifyTurn(TrackPoint p) {
            if (p.angle <= 150) {
                if (p.angle <= 135) {
                    p.type = TrackPointType.CommonImportantTurning;
                } else {
                    p.type = TrackPointType.CommonTurning;
                }
            } else {
                p.type = TrackPointType.Common;
            }
        }

        /**
         * The window grows to at most 4 while both neighbours exist and the outermost segment on
         * each side is no longer than the average segment. The failing step is dropped, but step 1
         * is always kept. For example, if step 3 fails, steps 1 and 2 are measured and the
         * smallest angle wins.
         */
        final double minAngleAt(int mIdx) {
            final int size = points.size();

            final double avgSegmentLength = totalLength / Math.max(1, points.size() - 1);
            int window = 1;
            for (; window <= 4; ++window) {
                final int left = mIdx - window;
                if (!inRange(mIdx, size) || !inRange(left, size)) {
                    break;
                }
                int right = mIdx + window;
                if (!inRange(right, size)) {
                    break;
                }
                if (segmentLength(left + 1) <= avgSegmentLength && segmentLength(right) <= avgSegmentLength) {
                } else {
                    break;
                }
            }

            window = Math.max(window - 1, 1);
            double angle = 180.0;
            for (int i = 1; i <= window; ++i) {
                if (!inRange(mIdx, size)) {
                    return angle;
                }
                int left = mIdx - i;
                if (!inRange(left, size)) {
                    return angle;
                }
                int right = mIdx + i;
                if (!inRange(right, size)) {
                    return angle;
                }
                angle = Math.min(angle, angleAt(mIdx, left, right));
            }
            return angle;
        }

        /**
         * Applies the law of cosines to squared distances. For example, left (0,0), middle (10,0)
         * and right (10,10) give squared sides 100, 100 and 200, cos 0 and 90 degrees. A neighbour
         * nearly on the middle point returns 180.
         */
        private double angleAt(int middle, int left, int right) {
            double distP2M = points.get(middle).distanceSquared(points.get(left));
            double distC2M = points.get(middle).distanceSquared(points.get(right));
            if (distP2M <= 1e-6 || distC2M <= 1e-6) {
                return 180.0;
            }
            double distP2C = points.get(left).distanceSquared(points.get(right));
            double cos = (distP2M + distC2M - distP2C) / 2 / Math.sqrt(distP2M) / Math.sqrt
                    (distC2M);
            double angle = Math.acos(Math.max(-1.0, Math.min(1.0, cos)));
            return angle * 180.0 / Math.PI;
        }

        /**
         * restart gesture.
         */
        private void reset() {
            points.clear();
            totalLength = 0;
            startIndex = 0;
            lastTurnIndex = -1;
        }

        @DebugLog
        private boolean isSameAsLast(String code) {
            // Drops a sample on the same key as the last point only when that point is important,
            // since the turn and plain checks together reduce to isImportant. Empty codes or an
            // empty track never match.
            if (TextUtils.isEmpty(code) || points.isEmpty()) {
                return false;
            }
            TrackPoint lastPoint = points.get(points.size() - 1);
            if (TextUtils.equals(code, lastPoint.code)) {
                if (lastPoint.isTurn() && !lastPoint.isPlain()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 添加点，如果不能判断落点在哪个按键上，则不会产生trackpoint
         */
        @DebugLog
        public final int addPoint(double x, double y, TrackPointType tpt, String code) {

            TrackPoint point = new TrackPoint(x, y, tpt, code);
            // A sample with an empty code is dropped unless it is the Start. An End with an empty
            // code instead retypes the last point to End, but only if that point is Common.
            if ("".equals(point.code) && TrackPointType.Start != tpt) {
                if (tpt == TrackPointType.End) {
                    if (!points.isEmpty()) {
                        if (points.get(points.size() - 1).type == TrackPointType.Common) {
                            points.get(points.size() - 1).type = TrackPointType.End;
                        }
                    }
                }
                return -1;
            }

            if (isSameAsLast(code)) {
                return -1;
            }

            points.add(point);

            final double len = segmentLength(points.size() - 1);
            totalLength += len;

            return scanTurns();
        }

        final void popHistory() {
            if (!history.isEmpty()) {
                history.remove(history.size() - 1);
            }
        }

        /**
         * check if p1 and p2 are on the same code
         */
        static boolean sameCode(TrackPoint point1, TrackPoint point2) {
            if (point1 == null || point2 == null) {
                return false;
            }
            return TextUtils.equals(point1.code, point2.code);
        }

        public final TrackPoint getPoint(int index) {
            return this.points.get(index);
        }

        /**
         * Resets the track, so call it before collecting a gesture rather than in the middle of
         * one.
         */
        public final void setTolerance(int dx, int dy) {
            toleranceX = dx;
            toleranceY = dy;
            reset();
        }
    }

    static class Point {
        /**
         * position
         */
        protected double x, y;

        public Point() {

        }

        final double distanceSquared(Point other) {
            double dx = this.x - other.x;
            double dy = this.y - other.y;
            return dx * dx + dy * dy;
        }
    }
}
