package com.ixnenix.fotoz.callbacks;

/**
 * Single query for whether the implementing object is valid. Works as a lambda.
 */
public interface Validatable {

    boolean isValid();

}
