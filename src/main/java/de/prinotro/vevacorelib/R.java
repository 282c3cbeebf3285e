package de.prinotro.vevacorelib;

public final class R {
    private R() {}
}
