// Stand-in for the Singular SDK: each revenue event is kept here, as "currency amount", instead of being sent.
package com.singular.sdk;

import java.util.ArrayList;
import java.util.List;

public final class Singular {
    public static final List<String> revenues = new ArrayList<>();

    public static void revenue(String currency, double amount, Object purchase) {
        revenues.add(currency + " " + amount);
    }
}
