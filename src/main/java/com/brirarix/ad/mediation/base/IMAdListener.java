package com.brirarix.ad.mediation.base;

/** What the app hears from a shown ad. */
public interface IMAdListener {
    void onADExpose();

    void onADClick();

    void onADClose();
}
