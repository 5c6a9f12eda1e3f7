// Stand-in for the Ribetec printer SDK (not served by any registry): only the members this program calls.
package com.ribetec.sdk;

public enum Unit {
    MM(25.4f);

    private final float perInch;

    Unit(float perInch) {
        this.perInch = perInch;
    }

    public int toDots(float value, int dpi) {
        return Math.round(value * dpi / perInch);
    }
}
