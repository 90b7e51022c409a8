/*
 * Empty Application subclass that ZSApplication extends; it adds no behaviour.
 */
package com.solratec.channel;

import android.app.Application;

public class ZSBaseApplication extends Application{
}
