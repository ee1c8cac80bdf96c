package com.ixnenix.fotoz.callbacks;

/**
 * Offered the Back press first; returns true when it used the press up. Works as a lambda.
 */
public interface BackPressHandler {

    boolean onBackPressed();

}
