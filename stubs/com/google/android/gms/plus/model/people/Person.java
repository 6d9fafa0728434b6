// Plain stand-in for Google Play services' Person (Google sign-in is not rebuilt).
package com.google.android.gms.plus.model.people;

public interface Person {
    String getDisplayName();
}
