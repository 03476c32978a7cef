/*
 * Offers five service choices and reports a tap as a ServiceEvent on the default EventBus rather
 * than through a listener interface. The constructors inflate view_choose_service into this layout
 * and bind the containers. The generated binder sends their clicks to onClick. The view keeps no
 * record of which choice was made, so any subscriber registered on the default bus must act on the
 * event.
 */
package com.solravel.member.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solravel.member.R;
import com.solravel.member.events.ServiceEvent;
import com.ypy.eventbus.EventBus;

public class ServiceView extends LinearLayout {

    @Bind(R.id.ll_audio)
    RelativeLayout ll_audio;
    @Bind(R.id.ll_voice)
    RelativeLayout ll_voice;
    @Bind(R.id.ll_service)
    LinearLayout ll_service;
    @Bind(R.id.ll_picture)
    LinearLayout ll_picture;
    @Bind(R.id.ll_quick_advisory)
    LinearLayout ll_quick_advisory;

    public ServiceView(Context context) {
        super(context);
        initView(context);
    }

    public ServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_choose_service, this);
        ButterKnife.bind(this);
        setFocusable(true);
    }

    /**
     * Must stay non-private because the generated binder calls it directly. Each id maps to one
     * ServiceEvent constant, e.g. a tap on ll_voice posts VOICE_SERVICE, and an id outside the
     * switch posts nothing.
     */
    @OnClick({R.id.ll_service,R.id.ll_audio,R.id.ll_quick_advisory,R.id.ll_voice,R.id.ll_picture})
    public void onClick(View v){
        // getDefault returns the shared bus, so the post reaches subscribers registered anywhere
        // in the process.
        EventBus eventBus = EventBus.getDefault();
        switch (v.getId()){
            case R.id.ll_service:
                eventBus.post(new ServiceEvent(ServiceEvent.ORDER_SERVICE));
                break;
            case R.id.ll_audio:
                eventBus.post(new ServiceEvent(ServiceEvent.AUDIO_SERVICE));
                break;
            case R.id.ll_quick_advisory:
                eventBus.post(new ServiceEvent(ServiceEvent.QUICK_ADVISORY));
                break;
            case R.id.ll_voice:
                eventBus.post(new ServiceEvent(ServiceEvent.VOICE_SERVICE));
                break;
            case R.id.ll_picture:
                eventBus.post(new ServiceEvent(ServiceEvent.PICTURE_SERVICE));
                break;
        }
    }
}
