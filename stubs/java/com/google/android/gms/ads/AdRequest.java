// Stand-in for Google Mobile Ads AdRequest: an ad request nobody serves.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "EMULADOR";

    public static final class Builder {

        /**
         * Ignores the device, unlike the library, which records it.
         */
        public Builder addTestDevice(String dispositivo) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
