/*
 * Stand-in for the Yidian news-feed SDK entry (com.yidian.newssdk.NewsFeedsSDK), which no Maven
 * repository here serves (a content service). Own code: the builder keeps the settings the app
 * passes; nothing is fetched.
 */
package com.yidian.newssdk;

import android.content.Context;

public class NewsFeedsSDK {

    private final String appId;
    private final String appKey;
    private final Context context;
    private final boolean debugEnabled;

    private NewsFeedsSDK(Builder builder) {
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.context = builder.context;
        this.debugEnabled = builder.debugEnabled;
    }

    public static class Builder {
        private String appId;
        private String appKey;
        private Context context;
        private boolean debugEnabled;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public NewsFeedsSDK build() {
            return new NewsFeedsSDK(this);
        }
    }
}
