package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' UiSettings. The callers use three boolean setters only under the
 * names a, b and c; which settings those are is not known, so each is kept as it was set.
 */
public final class UiSettings {
    public boolean a;
    public boolean b;
    public boolean c;

    public void a(boolean enabled) {
        a = enabled;
    }

    public void b(boolean enabled) {
        b = enabled;
    }

    public void c(boolean enabled) {
        c = enabled;
    }
}
