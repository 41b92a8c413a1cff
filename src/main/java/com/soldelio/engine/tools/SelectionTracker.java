/*
 * Builds selection snapshots from a ContextCache and keeps a bounded list of from/to selection
 * pairs, each tagged with the text SLog.callerInfo() returns at the recording call, so recent
 * cursor movements can be printed through Movement.toString.
 */
package com.soldelio.engine.tools;

import com.soldelio.debug.SLog;
import com.soldelio.engine.connection.ContextCache;
import com.soldelio.utilities.BoundedLinkedList;

public class SelectionTracker {

    public final BoundedLinkedList<Movement> movements = new BoundedLinkedList();

    public static SelectionInfo selectionFromCache(ContextCache cache) {
        // Only the cache's mark range is copied; both composition fields stay at -1.
        return SelectionInfo.create(cache.markStart, cache.markEnd);
    }

    public final void recordMovement(SelectionInfo oldInfo, SelectionInfo newInfo) {
        Movement movement = Movement.create(oldInfo, newInfo, SLog.callerInfo());
        movements.add(movement);
    }

    static class Movement {
        public final SelectionInfo from;
        public final SelectionInfo to;
        public final String label;

        @Override
        public boolean equals(Object o) {
            // Equality looks only at the destination selection, so two movements ending at the
            // same selection are equal whatever their origin or label.
            if (!(o instanceof Movement)) {
                return false;
            }
            Movement other = (Movement) o;
            return to.equals(other.to);
        }

        private Movement(SelectionInfo from, SelectionInfo to, String label) {
            this.from = from;
            this.to = to;
            this.label = label;
        }

        public static Movement create(SelectionInfo from, SelectionInfo to, String label) {
            return new Movement(from, to, label);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("[").append(label).append("]\n");
            // dump ends without a newline, so the closing marker follows the last dash line
            // directly.
            sb.append("from >>> \n").append(from.dump()).append(">>>\n");
            sb.append("to <<< \n").append(to.dump()).append("<<<\n");
            return sb.toString();
        }

    }

}
