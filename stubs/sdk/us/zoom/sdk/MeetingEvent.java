/** Stand-in for the Zoom SDK's MeetingEvent: the meeting states reported to MeetingServiceListener. */
package us.zoom.sdk;

public class MeetingEvent {
    public static final int MEETING_CONNECTED = 1;
    public static final int MEETING_DISCONNECTED = 2;
}
