/*
 * Empty subclass of YYApplication that adds no members or overrides.
 */
package com.dalmeza.impl;

public class TestApplication extends YYApplication {
}
