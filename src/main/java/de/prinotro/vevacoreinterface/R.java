package de.prinotro.vevacoreinterface;

public final class R {
    private R() {}
}
