package com.ixnenix.fotoz.callbacks;

/**
 * The host of the fragments, which offers the Back press to each BackPressHandler added here.
 */
public interface BackPressHost {

    void removeBackPressHandler(BackPressHandler handler);

    void addBackPressHandler(BackPressHandler handler);
}
