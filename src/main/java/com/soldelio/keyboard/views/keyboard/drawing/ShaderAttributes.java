/*
 * Mutable holder for four integer shader values, each zero until assigned.
 */
package com.soldelio.keyboard.views.keyboard.drawing;

public class ShaderAttributes {

    public int shaderType = 0;
    public int shaderOffset = 0;
    public int shaderWidth = 0;
    public int shaderHeight = 0;
}
