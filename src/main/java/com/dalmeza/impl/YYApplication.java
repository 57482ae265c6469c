package com.dalmeza.impl;

import android.app.Application;

/**
 * The SDK's application class, which the game's application extends.
 */
public class YYApplication extends Application {
}
