/*
 * Path that records each moveTo, lineTo and quadTo call as a serializable Action, in call order,
 * before passing the call on to Path. readObject restores the recorded list and hands each action
 * back to this path through applyTo, and reset empties the record along with the geometry.
 */
package com.soldelio.drawing;

import android.graphics.Path;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.LinkedList;

public class MyPath extends Path implements Serializable {

    private final LinkedList<Action> actions = new LinkedList<>();

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        for (Action action : actions) {
            action.applyTo(this);
        }
    }

    @Override
    public void reset() {
        actions.clear();
        super.reset();
    }

    @Override
    public void moveTo(float x, float y) {
        actions.add(new Move(x, y));
        super.moveTo(x, y);
    }

    @Override
    public void lineTo(float x, float y) {
        actions.add(new Line(x, y));
        super.lineTo(x, y);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        actions.add(new Quad(x1, y1, x2, y2));
        super.quadTo(x1, y1, x2, y2);
    }
}
