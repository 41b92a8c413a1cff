package com.soldelio.engine.commons;

/**
 * Runtime exception related with editing info.
 */
public class InputConnectException extends RuntimeException
{

    /**
     * This exception is unchecked, so callers need not declare or catch it.
     */
    private static final long serialVersionUID = 3197208035389033850L;

    /**
     *
     * Constructor.<br>
     *
     * @param detailMessage
     *            detail message
     */
    public InputConnectException(String detailMessage)
    {
        super(detailMessage);
    }

}
