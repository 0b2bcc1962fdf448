/*
 * Application class that takes all its behaviour from the SDK's GameApplication.
 */
package com.obvifen.platinfo.api;

import com.sdklm.shoumeng.sdk.app.GameApplication;

public class QdCommonSDKApplication extends GameApplication{
}
