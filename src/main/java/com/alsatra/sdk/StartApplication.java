/*
 * Starts the kindness application base with its app id on create.
 */
package com.alsatra.sdk;

import com.norlevik.kindness.KindnessApplication;

public class StartApplication extends KindnessApplication {
    @Override
    public void onCreate() {
    	
        super.onCreate("YOUR_APP_ID");
    }
}
