/*
 * Factory for the Recycler that creates blank AutoFitRecord$Key instances on demand.
 */
package com.soldelio.keyboard.interaction.draw;

import com.soldelio.keyboard.interaction.Recycler;

public class AutoFitRecord$KeyFactory implements Recycler.FactoryI {
    @Override
    public final Object create() {
        return new AutoFitRecord$Key();
    }
}
