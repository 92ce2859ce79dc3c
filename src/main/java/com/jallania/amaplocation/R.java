package com.jallania.amaplocation;

public final class R {
    private R() {
    }
}
