package com.soldelio.engine.shared;

/**
 * Fields have no initialiser, so each stays null until assigned.
 */
public class InputContext {

    //before cursor
    public String preceding;

    //after cursor
    public String following;

    public String composing;

}
