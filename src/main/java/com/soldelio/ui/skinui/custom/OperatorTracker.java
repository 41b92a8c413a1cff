/*
 * Single-method interface that takes and returns nothing, so implementations can be written as
 * lambdas.
 */
package com.soldelio.ui.skinui.custom;

interface OperatorTracker {
    void track();
}
