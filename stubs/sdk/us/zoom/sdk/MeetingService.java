/** Stand-in for the Zoom SDK's MeetingService: joining a meeting connects a moment later; leaving it disconnects. */
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MeetingService {
    /** How long joining a meeting takes. */
    private static final long CONNECT_DELAY = 1000;

    private List<MeetingServiceListener> listeners = new ArrayList<MeetingServiceListener>();
    private boolean inMeeting = false;

    public void addListener(MeetingServiceListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MeetingServiceListener listener) {
        listeners.remove(listener);
    }

    /** Returns 0: the join has started; MEETING_CONNECTED follows. */
    public int joinMeeting(Context context, String meetingNo, String displayName) {
        // Any meeting number connects in this stub; a real Zoom join can fail.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                inMeeting = true;
                report(MeetingEvent.MEETING_CONNECTED);
            }
        }, CONNECT_DELAY);
        return 0;
    }

    public void leaveCurrentMeeting(boolean endMeeting) {
        if (!inMeeting) {
            return;
        }
        inMeeting = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                report(MeetingEvent.MEETING_DISCONNECTED);
            }
        });
    }

    private void report(int meetingEvent) {
        // A copy: listeners remove themselves when told.
        for (MeetingServiceListener listener : new ArrayList<MeetingServiceListener>(listeners)) {
            listener.onMeetingEvent(meetingEvent, 0, 0);
        }
    }
}
