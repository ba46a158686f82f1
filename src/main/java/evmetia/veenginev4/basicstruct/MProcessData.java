package evmetia.veenginev4.basicstruct;

// the progress of a session, passed to ISessionStatusListener
public class MProcessData {
    // the session state, 1: ready, 2: running, 3: paused, 4: stopped.
    public int mStatus;
    // the current time.
    public int mCurTime;
    // the total duration.
    public int mDuration;
}
