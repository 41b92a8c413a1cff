package com.soldelio.engine.calculate;

/**
 * 提供计算功能
 */
public class CalculateManager {
	
	private  static final String TAG = "CalculateManager";
	
    /**
     * Building a Calculator here may start the shared background thread that creates Symbols.
     */
    private Calculator calculator = new Calculator();
    boolean enabled = false;
}
