/** Stand-in for the Zoom SDK's MeetingServiceListener: told of the meeting's states (MeetingEvent), from any thread. */
package us.zoom.sdk;

public interface MeetingServiceListener {
    void onMeetingEvent(int meetingEvent, int errorCode, int internalErrorCode);
}
