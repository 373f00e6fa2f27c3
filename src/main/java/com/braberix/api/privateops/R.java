package com.braberix.api.privateops;

public final class R {
    private R() {}
}
