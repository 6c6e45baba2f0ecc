// Stand-in for Google Play services' advertising id client (not available in this build): the
// id is a random UUID made once per process.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {
    private static final String PROCESS_AD_ID = UUID.randomUUID().toString();

    private AdvertisingIdClient() {
    }

    /**
     * Never throws here, unlike the real call, which refuses the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(PROCESS_AD_ID);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
