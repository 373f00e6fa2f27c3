package com.braberix.api.applicationprovider;

public final class R {

    private R() {
    }
}
