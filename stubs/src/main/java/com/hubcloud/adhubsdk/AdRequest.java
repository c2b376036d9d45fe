// Stand-in for the AdHub ad SDK's AdRequest (not served here): an ad request with no options.
package com.hubcloud.adhubsdk;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
