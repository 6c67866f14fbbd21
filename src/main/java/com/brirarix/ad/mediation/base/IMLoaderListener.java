package com.brirarix.ad.mediation.base;

import java.util.List;

/** How a load ended: the ads it gave, or a code and message. */
public interface IMLoaderListener<T extends KMAd> {
    void onAdLoadSuccess(List<T> ads);

    void onAdLoadFail(String code, String msg);
}
