package evmetia.veenginev4.basicstruct;

// the status of the player, filled by the engine
public class MPlayerStatus {
    // the player state, 1: ready, 2: running, 3: paused, 4: stopped.
    public int mStatus;
    // the current time.
    public int mCurTime;
}
