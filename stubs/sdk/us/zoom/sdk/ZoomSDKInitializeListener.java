/** Stand-in for the Zoom SDK's ZoomSDKInitializeListener: the result of ZoomSDK.initialize (0 is success). */
package us.zoom.sdk;

public interface ZoomSDKInitializeListener {
    void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);
}
