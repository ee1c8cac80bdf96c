/*
 * Receives changed text as a string through one callback method.
 */
package com.ixnenix.fotoz.callbacks;

public interface TextListener {

    void onTextChanged(String text);

}
