// Stand-in for Firebase Remote Config (not to be had here).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    /**
     * Stored only; nothing in this stub reads the interval.
     */
    final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(long interval) {
        this.minimumFetchIntervalInSeconds = interval;
    }

    public static class Builder {
        private long interval;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            this.interval = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(interval);
        }
    }
}
