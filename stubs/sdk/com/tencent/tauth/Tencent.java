/** Stand-in for the QQ SDK's Tencent entry point: the app only declares a field of this type (BaseApplication.tencent) and never calls it. */
package com.tencent.tauth;

public class Tencent {
}
