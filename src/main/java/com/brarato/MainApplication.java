/*
 * Configures the Android application on top of react-native-navigation: it reports a release
 * build, loads the JavaScript bundle through CodePush, and registers extra native packages
 * alongside the default ones.
 */
package com.brarato;

import android.support.annotation.Nullable;

import com.facebook.react.ReactPackage;
import com.microsoft.codepush.react.CodePush;
import com.reactnativenavigation.NavigationApplication;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends NavigationApplication {

    @Override
    public boolean isDebug() {
        return false;
    }

    @Nullable
    @Override
    public String getJSBundleFile() {
        // CodePush supplies the bundle path, so a bundle it has downloaded can be loaded in place
        // of the packaged one.
        return CodePush.getJSBundleFile();
    }

    @Nullable
    @Override
    public List<ReactPackage> createAdditionalReactPackages() {
        return Arrays.asList(
                new YRReactPackage(),
                new CodePush("YOUR_CODEPUSH_DEPLOYMENT_KEY", this, false)
        );
    }
}
