/*
 * Runs a state machine whose transitions may be requested from any thread but are applied on a
 * dedicated looper thread. Each request is checked against the most recently requested state
 * rather than the applied one, then recorded and posted as a message. The handler later applies it
 * while holding the base class's m_state_sync lock. Callers can therefore chain requests without
 * waiting, and get_future_state reports where the queue will end up.
 */
package io.pelbenor.vpn_api;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

class fsm_async extends fsm {
    private final ctrl_handler  m_ctrl_handler;
    private final HandlerThread m_ctrl_thread;

    /**
     * handleMessage checks MSG in the message's what field and ACTION_SET_STATE in arg1, and the
     * target state travels in obj.
     */
    private static final int    MSG                 = 0;
    private static final int    ACTION_SET_STATE    = 0x0000;

    /**
     * Guards m_last_requested_state, which starts at the initial state and runs ahead of the
     * applied state while messages wait in the queue.
     */
    private final Object        m_last_requested_state_sync = new Object();
    private state               m_last_requested_state;

    public
    fsm_async(
        fsm.state      initial_state,
        fsm.transition ...transitions
    ) {

        this("fsm", initial_state, transitions);
    }

    public
    fsm_async(
        String              fsm_name,
        fsm.state           initial_state,
        fsm.transition      ... transitions
    ) {
        super(fsm_name, initial_state, transitions);

        m_last_requested_state  = initial_state;
        m_ctrl_thread           = new HandlerThread("fsm_async", -1);
        // The thread must be started before getLooper, which blocks until the thread's looper is
        // ready.
        m_ctrl_thread.start();
        m_ctrl_handler          = new ctrl_handler(m_ctrl_thread.getLooper());
    }

    public fsm.state
    get_future_state() {
        synchronized(m_last_requested_state_sync) {
            return this.m_last_requested_state;
        }
    }

    public void
    quit() {
        // Looper quit drops any queued requests not yet handled, so get_future_state can then name
        // a state that is never applied.
        m_ctrl_thread.quit();
    }

    @Override
    public void
    set_state(final state new_state) {
        // Checking, recording the requested state and queuing the message under one lock keeps
        // the queue order equal to the order of requests, so the handler applies states in the
        // sequence they were validated, each against the state requested before it.
        synchronized(m_last_requested_state_sync) {
            if (!m_transitions.get(m_last_requested_state).contains(new_state)) {
                zerr(514,
                        "no transition '" + m_last_requested_state.m_name + "'=>'" + new_state.m_name + "'");
                return;
            }
            m_last_requested_state = new_state;
            Message msg = m_ctrl_handler.obtainMessage(MSG, ACTION_SET_STATE, 0, new_state);
            m_ctrl_handler.sendMessage(msg);
        }
    }

    @Override
    public boolean
    set_state_if(
        final state new_state,
        final state current_state
    ) {
        synchronized(m_last_requested_state_sync) {
            // Compares by identity with the newest request: after set_state(b) from a,
            // set_state_if(c, a) fails even if b is still queued.
            if(m_last_requested_state != current_state) {
                zerr(5, "set_state_if failed current state " + m_last_requested_state.m_name);
                return false;
            }
            if (!m_transitions.get(m_last_requested_state).contains(new_state)) {
                zerr(514,
                        "no transition '" + m_last_requested_state.m_name + "'=>'" + new_state.m_name + "'");
                return false;
            }
            m_last_requested_state = new_state;
            Message msg = m_ctrl_handler.obtainMessage(MSG, ACTION_SET_STATE, 0, new_state);
            m_ctrl_handler.sendMessage(msg);
            return true;
        }
    }


    // Applies requested state changes on the fsm's own thread
    private
    class ctrl_handler extends Handler {
        public
        ctrl_handler(Looper looper) {
            super(looper);
        }
        @Override
        public void
        handleMessage(final Message message) {
            if(message.what == MSG) {
                if(message.arg1 == ACTION_SET_STATE) {
                    // Messages are handled one at a time, in the order they were sent, so states
                    // are applied in the order they were accepted.
                    synchronized(m_state_sync) {
                        _set_state((state)message.obj);
                    }
                }
            }
        }
    }
}
